/*
 * Pays through SFOnlinePayHelper.pay once per channel type and checks what each channel leaves:
 * the listener calls recorded as code and message, the orders and balances the local SdkServer
 * kept, and any dialogs, started activities and toasts. Activities started for a result are built
 * by hand and their results handed back, since Robolectric does not run them by itself. The main
 * thread's clock moves only through tick, so every wait advances it in 20 ms steps. Across the
 * channels, code 2 marks success, 5 a cancel and 6 a failure.
 */
package com.belsanex.ganga.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belsanex.ganga.activity.UPPay;
import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.base.UPfg;
import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.channel.webpay.APaymentJSAPI;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yj.usercenter.CustomAlertDialog;
import com.hsifwons.agnag.online.wx.api.WXPluginHelper;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;
import standin.WebPayPage;

/** Each channel of SFPayInterface.pay, paying 600 fen as user 42, through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
  private SdkServer server;
  private Activity activity;
  private final List<String> calls = new ArrayList<String>();
  private final YijiePayListener listener = (code, msg) -> calls.add(code + " " + msg);
  /**
   * pay reads this on each call, so a change affects only later payments.
   */
  private int charge = 600;

  @Before
  public void setUp() throws Exception {
    server = new SdkServer().start(0);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // frames only as the clock moves (see tick): the web pay spinner turns for ever
    ShadowChoreographer.setPaused(true);
    SFOnlinePayHelper.init(activity, "", server.url(), "http://127.0.0.1:" + server.port() + "/webpay");
    UserInfo.set(42L, "hero", "token");
    // a fresh process: the stand-ins unpaid, plugins as shipped, no rate kept from an earlier pay
    UPPayAssistEx.installed = false;
    PayActivity.payResult = "fail";
    PayTask.status = "4000";
    WXPluginHelper.installedVersion = WXPluginHelper.BUNDLED_VERSION;
    WXPluginHelper.errCode = -1;
    VirtualCoinConfig.getInstance().rate = 0;
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private void pay(int type, Long rate) {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("@CHARGE", charge);
    // The description follows the charge: 600 gives "60 gems" and 1200 gives "120 gems".
    map.put("@DESC", charge / 10 + " gems");
    map.put("@TYPE", type);
    map.put("@USERID", "42");
    map.put("@APPUSER", "hero");
    map.put("@CALLBACKINFO", "order-7");
    map.put("@CALLBACKURL", "http://127.0.0.1/notify");
    // @RATE is left out unless one is given; the coin channel then fails.
    if (rate != null) {
      map.put("@RATE", rate);
    }
    SFOnlinePayHelper.pay(activity, "0", listener, null, map);
  }

  /** Runs the main thread for 20 ms of its clock, frames included. */
  private static void tick() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
  }

  private void await(BooleanSupplier done) throws InterruptedException {
    // Each round sleeps 50 ms of real time so replies can arrive, then advances the main clock 20
    // ms. That is about five seconds in all, with no failure on timeout.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      tick();
    }
  }

  private void awaitCalls(int count) throws InterruptedException {
    await(() -> calls.size() >= count);
  }

  /** UPPay as the system starts it, once it has its order number (or gave up). */
  private UPPay startUnionPay(int type) throws InterruptedException {
    pay(type, null);
    // getNextStartedActivityForResult removes the request, so each call sees only this payment's
    // UPPay.
    UPPay up = Robolectric.buildActivity(UPPay.class, shadowOf(activity).getNextStartedActivityForResult().intent)
        .setup().get();
    // && binds tighter than ||, so the last two checks together mean a showing alert; any of the
    // three ends the wait.
    await(() -> up.isFinishing() || shadowOf(up).peekNextStartedActivityForResult() != null
        || ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    return up;
  }

  /** The UnionPay screen that UPPay opened answers, and its result goes back to UPPay. */
  private void answerUnionPay(UPPay up) {
    ShadowActivity.IntentForResult started = shadowOf(up).getNextStartedActivityForResult();
    PayActivity screen = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
    // The pay screen set its result during setup; that result goes back to UPPay as though the
    // screen had closed.
    shadowOf(up).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
  }

  @Test
  public void unionPayBuiltInOrdersTheAmountAndProduct() throws Exception {
    for (String result : new String[] {"fail", "cancel", "success"}) {
      PayActivity.payResult = result;
      // Three payments in a row, answered fail, cancel and success.
      answerUnionPay(startUnionPay(0x40));
    }
    charge = 1200;
    answerUnionPay(startUnionPay(0x40));
    charge = 0;
    // A charge of 0 finishes UPPay without placing an order.
    assertTrue(startUnionPay(0x40).isFinishing());
    // Orders are numbered in turn from 000001 and include the amount and the description.
    assertEquals("[UP0142-600-60 gems-000001, UP0142-600-60 gems-000002, UP0142-600-60 gems-000003, "
        + "UP0142-1200-120 gems-000004]", server.orders.toString());
    charge = 600;
    // A mode other than 01 ends the payment with code 6; the finally puts 01 back so later tests
    // see the usual value.
    UPfg.mode = "02";
    try {
      assertTrue(startUnionPay(0x40).isFinishing());
    } finally {
      UPfg.mode = "01";
    }
    assertEquals("[6 支付失败！, 5 用户取消了支付, 2 支付成功！, 2 支付成功！, 6 订单金额错误, 6 无效的银联模式]", calls.toString());
  }

  @Test
  public void unionPayBackedOutWithoutAResultIsACancel() throws Exception {
    UPPay up = startUnionPay(0x40);
    // A canceled result with no data counts as a cancel, code 5.
    shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    assertTrue(up.isFinishing());
    assertEquals("[5 用户取消了支付]", calls.toString());
  }

  @Test
  public void aPayMapOfTheWrongTypesStartsNoChannel() {
    pay(0x40, null);
    // A well-typed map starts an activity; taking it off the queue leaves the check below to see
    // only the next payment.
    assertNotNull(shadowOf(activity).getNextStartedActivity());
    Map<String, Object> map = new HashMap<String, Object>();
    // @CHARGE as a String, with the other keys missing, starts nothing.
    map.put("@CHARGE", "600");
    map.put("@TYPE", 0x40);
    SFOnlinePayHelper.pay(activity, "0", listener, null, map);
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void unionPayPluginMissingOffersTheInstall() throws Exception {
    UPPay up = startUnionPay(0x10);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("完成购买需要安装银联支付控件，是否安装？", shadowOf(dialog).getMessage());
    // Declining the install finishes UPPay without calling the listener.
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    await(up::isFinishing);
    assertTrue(up.isFinishing());
    assertTrue(calls.isEmpty());

    PayActivity.payResult = "success";
    // A second attempt reaches the pay screen and reports success.
    answerUnionPay(startUnionPay(0x10));
    assertEquals("[2 支付成功！]", calls.toString());
  }

  @Test
  public void aliPayApp() throws Exception {
    for (String status : new String[] {"4000", "6001", "9000"}) {
      PayTask.status = status;
      pay(0x08, null);
      // Waits for one more call each round: 4000 gives 6, 6001 gives 5 and 9000 gives 2.
      awaitCalls(calls.size() + 1);
    }
    assertEquals("[6 支付失败！, 5 用户取消了支付, 2 支付成功！]", calls.toString());
  }

  private WebView openWebPay() {
    pay(0x02, null);
    // Lets the pay dialog appear before its WebView is looked up.
    tick();
    return (WebView) ShadowDialog.getLatestDialog().findViewById(305419913);
  }

  private static APaymentJSAPI bridge(WebView view) {
    return (APaymentJSAPI) shadowOf(view).getJavascriptInterface("");
  }

  @Test
  public void webPay() throws Exception {
    WebPayPage page = new WebPayPage();
    for (int type : new int[] {2, 1, 0}) {
      page.type = type;
      WebView view = openWebPay();
      String url = shadowOf(view).getLastLoadedUrl();
      // The page URL is the web pay base, then /pay/1/q/, then a key made of letters, digits, - or
      // _.
      assertTrue(url, url.matches("http://127.0.0.1:\\d+/webpay/pay/1/q/[-_\\w]+/"));
      page.answer(url, bridge(view));
      // Page types 2, 1 and 0 end in codes 6, 5 and 2 with empty messages, and each one closes the
      // dialog.
      awaitCalls(calls.size() + 1);
      assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
    assertEquals("[6 , 5 , 2 ]", calls.toString());
    // With activity checks on, starting an intent that no activity handles would throw; the client
    // still claims the URL without throwing.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    WebView view = openWebPay();
    assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "intent://pay#Intent;scheme=nopayapp;end"));
  }

  @Test
  public void webPayRefusesAKeyMadeForAnotherRequest() throws Exception {
    WebView view = openWebPay();
    String first = shadowOf(view).getLastLoadedUrl();
    tick();
    // retry loads the page again under a new key.
    bridge(view).retry();
    await(() -> !first.equals(shadowOf(view).getLastLoadedUrl()));

    WebPayPage page = new WebPayPage();
    page.type = 0;
    // Answering with the first page's key fails, even as type 0.
    page.answer(first, bridge(view));
    awaitCalls(1);
    assertEquals("[6 ]", calls.toString());
  }

  @Test
  public void weChat() throws Exception {
    pay(0x80, null);
    // Set only after the first payment, which still fails with code 6; the second payment
    // succeeds.
    WXPluginHelper.errCode = 0;
    pay(0x80, null);
    awaitCalls(2);
    assertEquals("[6 支付失败, 2 ]", calls.toString());
  }

  @Test
  public void weChatWithAnOlderPluginPromptsForTheInstallFirst() throws Exception {
    WXPluginHelper.installedVersion = WXPluginHelper.BUNDLED_VERSION - 1;
    // An installed plugin older than the bundled one brings up a CustomAlertDialog prompt instead
    // of paying.
    pay(0x80, null);
    tick();
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertTrue(prompt instanceof CustomAlertDialog && prompt.isShowing());
    assertTrue(withText(prompt.getWindow().getDecorView(), "是否安装微信安全支付插件？") != null);
    assertTrue(calls.isEmpty());

    activity.finish();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    pay(0x80, null);
    tick();
    prompt = ShadowDialog.getLatestDialog();
    // The prompt is built on the current activity, not the finished one.
    assertSame(activity, ((ContextWrapper) prompt.getContext()).getBaseContext());

    // After the confirm, a payment with errCode 0 makes the only call, code 2; neither prompt
    // reported anything.
    withText(prompt.getWindow().getDecorView(), "确定").performClick();
    WXPluginHelper.errCode = 0;
    pay(0x80, null);
    awaitCalls(1);
    assertEquals("[2 ]", calls.toString());
  }

  private static View withText(View view, String text) {
    // contentEquals compares whatever CharSequence the TextView holds, not only Strings.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    // Searches depth first through ViewGroups and returns the first match, or null.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = withText(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void virtualCoinSpendsFromTheBalance() throws Exception {
    server.balances.put(42L, 100L);
    pay(0x100, 10L);
    awaitCalls(1);
    // A rate of 10 on a 600 charge takes 60 coins, so 100 becomes 40.
    assertEquals(Long.valueOf(40), server.balances.get(42L));

    server.balances.put(42L, 10L);
    pay(0x100, 10L);
    awaitCalls(2);
    // With 10 left, 60 cannot be paid: the result is code 6, a toast with the same text, and an
    // untouched balance.
    assertEquals("[2 , 6 虚拟币余额不足]", calls.toString());
    assertEquals("虚拟币余额不足", ShadowToast.getTextOfLatestToast());
    assertEquals(Long.valueOf(10), server.balances.get(42L));
  }

  @Test
  public void virtualCoinWithoutARateSendsNoRequest() throws Exception {
    server.stop();
    pay(0x100, null);
    // The server is down and no rate is given; the real-time sleep and tick give any request time
    // to report, yet only one code 6 arrives.
    Thread.sleep(300);
    tick();
    assertEquals("[6 扣除的虚拟币数量要大于1]", calls.toString());
  }
}
