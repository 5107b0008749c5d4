/*
 * Drives the whole game shell under Robolectric. Each test starts a fresh game activity wired to a
 * local SdkServer and a live SFService binder, then plays the game script's part by sending
 * messages through the engine's sendToNative interface. Results are read back from the engine's
 * outgoing messages, the server's recorded events, the statistics classes' static lists, toasts,
 * started intents and the floating view. Signing in goes through the login screen itself, filled
 * in and submitted by logIn, which must follow a message that opened that screen.
 */
package com.alnetix.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnetix.h5.sdk.H5GameYiJieMain;
import com.alnetix.h5.sdk.SDKYiJie;
import com.alnetix.h5.snake2.GameLoadingView;
import com.alnetix.h5.snake2.H5SnakeAndroidProj2;
import com.alipay.sdk.app.PayTask;
import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.activity.LoginAndRegisterActivity;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijiepay.activity.YijiePayActivity;
import com.belsanex.ganga.yj.usercenter.FloatingBuoy;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
	private SdkServer server;
	private ActivityController<H5SnakeAndroidProj2> controller;
	private H5SnakeAndroidProj2 game;
	private EgretGameEngine engine;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port; url() then gives the address the app is
		// pointed at.
		server = new SdkServer().start(0);
		server.addAccount("player01", "secret01", "Player One");
		server.payTypes.add(4);
		// The manifest's server setting, pointed at this test's server.
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
				.applicationInfo.metaData.putString("com.belsanex.server.url", server.url());
		Field sdk = SDKYiJie.class.getDeclaredField("instance");
		sdk.setAccessible(true);
		// Clears the SDK singleton so state from an earlier test in the same sandbox does not
		// carry over.
		sdk.set(null, null);
		// Each test starts logged out, with the statistics lists emptied.
		UserInfo.set(0, "", "");
		IUtils.setLoginFlag(false);
		TalkingDataGA.sessions.clear();
		TDGAItem.purchases.clear();
		// The buoy's service as a fresh process has it; bindService hands out its binder.
		Field buoy = FloatingBuoy.class.getDeclaredField("instance");
		buoy.setAccessible(true);
		buoy.set(null, null);
		FloatingBuoy.floatView = null;
		SFService.mService = null;
		// Created and registered before the game activity is built, so any bind the game makes
		// during setup receives this binder.
		SFService service = Robolectric.buildService(SFService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(service, SFService.class), service.onBind(new Intent()));
		controller = Robolectric.buildActivity(H5SnakeAndroidProj2.class).setup();
		game = controller.get();
		// The engine the activity created during setup; tests read its options, state and
		// messages.
		engine = EgretGameEngine.current;
	}

	@After
	public void tearDown() {
		// Restores the static payment status, which a test may have changed.
		PayTask.status = "4000";
		server.stop();
	}

	private void js(String message) {
		engine.callNative("sendToNative", message);
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about five seconds, each running what was posted to the main
		// thread. It never fails on its own, so a timeout shows up in the assertion after it.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static View find(android.app.Activity activity, String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	/** The login screen the game just opened, filled in as player01 and sent. */
	private void logIn(String password) throws InterruptedException {
		logIn("player01", password);
	}

	private void logIn(String name, String password) throws InterruptedException {
		// getNextStartedActivity removes the intent it returns, so each logIn uses up the login
		// screen that one 101 message opened.
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
		LoginAndRegisterActivity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class, next).setup().get();
		((TextView) find(screen, "username_input")).setText(name);
		((TextView) find(screen, "password_input")).setText(password);
		find(screen, "btn_login").performClick();
		waitFor(screen::isFinishing);
	}

	@Test
	public void splashShowsBlackThenOpensTheGame() {
		H5GameYiJieMain splash = Robolectric.buildActivity(H5GameYiJieMain.class).setup().get();
		View shown = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Color.BLACK, ((ColorDrawable) shown.getBackground()).getColor());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Advances the main thread's clock two seconds; before this the splash has opened nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(H5SnakeAndroidProj2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void engineGetsOptionsLoadingViewAndBridgeAndIsShown() {
		assertEquals(new File(game.getFilesDir(), "egret").getAbsolutePath(), engine.options.get("egret.runtime.egretRoot"));
		assertEquals("local", engine.options.get("egret.runtime.gameId"));
		assertEquals("", engine.options.get("egret.runtime.loaderUrl"));
		assertEquals("", engine.options.get("egret.runtime.updateUrl"));
		// These four options and no others.
		assertEquals(4, engine.options.size());
		assertTrue(engine.loadingView instanceof GameLoadingView);
		assertEquals(Collections.singleton("sendToNative"), engine.interfaces.keySet());
		assertSame(engine.game_engine_get_view(), ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void lifecycleReachesEngineStatisticsAndBuoy() throws Exception {
		assertEquals("YiJie", TalkingDataGA.channelId);
		assertEquals("resumed", engine.state);
		// No buoy before anyone signs in.
		assertFalse(FloatingBuoy.isFloatingViewShown());
		js("101");
		logIn("secret01");
		assertTrue(FloatingBuoy.isFloatingViewShown());
		controller.pause();
		// Runs the main looper so posted show and hide work has taken effect before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("paused", engine.state);
		assertFalse(FloatingBuoy.isFloatingViewShown());
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FloatingBuoy.isFloatingViewShown());
		SFUserCenter.instance().logout(game, "Logout");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(FloatingBuoy.isFloatingViewShown());
		// One entry per resume and pause: the setup's resume, then the pause and resume above.
		assertEquals(Arrays.asList("resume H5SnakeAndroidProj2", "pause H5SnakeAndroidProj2", "resume H5SnakeAndroidProj2"),
				TalkingDataGA.sessions);
	}

	@Test
	public void roleInfoGoesToServerUnderTheUserAndToStatistics() throws Exception {
		server.addAccount("player02", "secret02", "Player Two");
		// Each row holds name, password and role id; both players sign in one after the other in
		// the same game.
		String[][] players = {{"player01", "secret01", "r1"}, {"player02", "secret02", "r2"}};
		for (String[] player : players) {
			js("101");
			logIn(player[0], player[1]);
			js("10001#" + player[2] + "#Hero");
		}
		// Four event kinds per role message, for two players, make eight.
		waitFor(() -> server.events.size() >= 8);
		for (String[] player : players) {
			// Each event starts with the account's server id, @, the channel id and a space,
			// followed by the event key and its JSON.
			String from = server.accounts.get(player[0]).id + "@" + IUtils.getChannelId() + " ";
			for (String key : new String[] {"role", "createrole", "levelup", "enterServer"}) {
				assertTrue(key, server.events.stream().anyMatch(e -> e.startsWith(from + key + " {") && e.contains("\"roleId\":\"" + player[2] + "\"")));
			}
		}
		// The statistics account holds the last role sent, r2.
		assertEquals("r2 Hero TYPE1 level 1", TDGAAccount.current.toString());
	}

	@Test
	public void purchaseIsCountedAndAShortOneOnlyLogged() {
		// Three semicolon-separated fields (item, count and price) record gem × 2 at 15.0; with
		// only one field, nothing is counted.
		js("10002#gem;2;15");
		js("10002#gem");
		assertEquals(Arrays.asList("gem × 2 at 15.0"), TDGAItem.purchases);
	}

	@Test
	public void loginHandsTheSessionToTheGame() throws Exception {
		js("101");
		logIn("secret01");
		SdkServer.Account account = server.accounts.get("player01");
		// The only message sent to the script: 101, the account id, then a query carrying app id,
		// channel, account id and session token.
		assertEquals(Arrays.asList("sendToJS 101@" + account.id + "@?app=" + IUtils.getAppId(game) + "&sdk=" + IUtils.getChannelId() + "&uin=" + account.id + "&sess=" + account.token),
				engine.messages);
	}

	@Test
	public void wrongPasswordToastsAndAsksAgain() throws Exception {
		js("101");
		// player01 with player02's password.
		logIn("secret02");
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		// The login screen opens again for another try, and the script hears nothing.
		assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(engine.messages.isEmpty());
	}

	@Test
	public void payNeedsLoginThenChecksOutAndReportsTheResult() throws Exception {
		// Before any sign-in, the pay request only shows a toast and starts no activity.
		js("201#6");
		assertEquals("未登录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
		js("101");
		logIn("secret01");
		js("201#6");
		Intent next = shadowOf(game).getNextStartedActivity();
		YijiePayActivity checkout = Robolectric.buildActivity(YijiePayActivity.class, next).setup().get();
		// A charge of 6 appears on the checkout screen with two decimals.
		assertEquals("¥ 6.00", ((TextView) find(checkout, "alipay_app_info").findViewById(
				checkout.getResources().getIdentifier("price", "id", checkout.getPackageName()))).getText().toString());
		find(checkout, "alipay_app_btn").performClick();
		// The two clicks differ only in PayTask.status, and each waits for its own toast.
		waitFor(() -> "订单请求失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订单请求失败！", ShadowToast.getTextOfLatestToast());
		PayTask.status = "9000";
		find(checkout, "alipay_app_btn").performClick();
		waitFor(() -> "订单请求成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订单请求成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksThenExits() {
		game.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back brings up a confirmation AlertDialog; its positive button finishes the game.
		assertEquals("是否退出游戏", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}
}
