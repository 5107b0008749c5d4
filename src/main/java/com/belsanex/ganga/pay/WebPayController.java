/*
 * Shows a dialog holding a web view that opens the payment page and reports results to a listener.
 * The constructor builds the window, the web view with its JavaScript bridge, key and navigation
 * listeners, and a spinning loading icon, then calls loadPayPage. That method packs app, device,
 * order and channel fields into a PayRequest, encrypts and Base64-encodes it into the page URL,
 * and records the request time. verifyWebPayKey decodes a key string and accepts it only if it
 * carries code 0 and that same time. Results go through postResult to PayHandler, which calls the
 * listener.
 */
package com.belsanex.ganga.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.channel.webpay.APaymentJSAPI;
import com.belsanex.ganga.channel.webpay.APaymentJSAPIBeanMR1;
import com.belsanex.ganga.channel.webpay.PaymentUIWindow;

import java.util.Random;

@SuppressLint("SetJavaScriptEnabled")
public final class WebPayController
{
  /**
   * Shared with PayKeyListener, which dismisses it and sets it to null on Back.
   */
  public PaymentUIWindow paymentWindow;
  private Context context;
  YijiePayListener listener;
  private ImageView loadingIcon;
  private Animation spinAnimation;
  /**
   * Time of the latest loadPayPage call. It is sent inside the request and later compared with the
   * time inside a key, so a key whose time differs from the latest load is rejected.
   */
  private long startTime = 0L;
  /**
   * Package-visible so PayKeyListener can read it. Change it only through setLoading, which keeps
   * the icon in step.
   */
  boolean loading = false;
  private Random random = new Random();
  /**
   * Created with the looper of the thread that constructs the controller, so listener callbacks
   * run on that thread.
   */
  private Handler handler = new PayHandler(this);
  /**
   * Because it is static, it is built from IUtils.WEB_PAY_URL once and shared by every controller
   * in the process.
   */
  private static String baseUrl = null;

  public WebPayController(Context context, YijiePayListener listener)
  {
    this.context = context;
    this.listener = listener;
    // A failed setup is reported as code 6 through the handler, so the listener learns of it
    // asynchronously instead of through an exception.
    if (!initWebView())
      postResult(6);
  }

  private boolean initWebView() {
    try {
      // The context must be an Activity; otherwise the cast throws and setup ends with code 6.
      Activity activity = (Activity)this.context;
      this.paymentWindow = new PaymentUIWindow(activity);
      activity.setTheme(android.R.style.Theme_Light_NoTitleBar);

      WebView webView = new WebView(activity);
      // fixed id used to find the web view again in loadPayPage()
      webView.setId(305419913);
      webView.requestFocus();
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

      webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      {
        // The bridge class is chosen by API level, with JELLY_BEAN_MR1 and later getting their own
        // variant; both receive this controller.
        webView.addJavascriptInterface(new APaymentJSAPIBeanMR1(this), "");
      }
      else
      {
        webView.addJavascriptInterface(new APaymentJSAPI(this), "");
      }

      webView.setWebViewClient(new PayWebViewClient(this, activity));

      FrameLayout frame = new FrameLayout(this.context);
      frame.addView(webView);
      this.loadingIcon = new ImageView(this.context);

      Animation rotation = new RotateAnimation(0.0F, -360.0F,
          Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      // One linear counter-clockwise turn per second about the icon's centre, repeated forever.
      rotation.setRepeatCount(Animation.INFINITE);
      rotation.setDuration(1000L);
      AnimationSet spin = new AnimationSet(true);
      spin.addAnimation(rotation);
      spin.setInterpolator(new LinearInterpolator());
      this.spinAnimation = spin;

      this.loadingIcon.setImageDrawable(AliPayOrderManager.getDrawable(this.context, "load_icon"));

      FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      iconParams.gravity = Gravity.CENTER;
      frame.addView(this.loadingIcon, iconParams);

      // Because loading starts false, this call takes effect, and the icon is visible and spinning
      // when the window first appears.
      setLoading(true);
      this.paymentWindow.setContentView(frame);

      this.paymentWindow.setOnKeyListener(new PayKeyListener(this, webView));

      // The page loads and the window is shown before the constructor returns.
      loadPayPage();
      return true;
    } catch (Throwable t) {
      Logger.log("usedWebPay Throwable: " + t.getMessage());
    }
    return false;
  }

  public final void loadPayPage()
  {
    // Needs a built payment window, because the web view is found by the fixed id set in
    // initWebView.
    WebView webView = this.paymentWindow == null ? null : 
      (WebView)this.paymentWindow.findViewById(305419913);
    this.startTime = System.currentTimeMillis();

    // Each field is written with a numeric key and a typed writer. Keys 1 to 15 and 17 to 22 give
    // 21 fields, which matches the starting count below.
    PayRequest request = new PayRequest();
    request.setType(303692378);
    request.setVersion(0);

    PayParams.addString(request, 1, String.valueOf(IUtils.getMiddleAppid()));

    PayParams.addString(request, 2, String.valueOf(IUtils.getMiddleChannelId()));

    PayParams.addLong(request, 3, this.startTime);

    PayParams.addString(request, 4, DeviceInfo.getDeviceId());

    PayParams.addString(request, 5, DeviceInfo.getOsVersion());

    PayParams.addString(request, 6, DeviceInfo.getModel());

    PayParams.addString(request, 7, DeviceInfo.getBrand());

    PayParams.addInt(request, 8, DeviceInfo.getScreenWidth());

    PayParams.addInt(request, 9, DeviceInfo.getScreenHeight()); 
    PayParams.addString(request, 10, DeviceInfo.getNetworkType());

    PayParams.addString(request, 11, DeviceInfo.getLanguage());

    PayParams.addInt(request, 12, DeviceInfo.getDensity());

    PayParams.addString(request, 13, PayInfo.getOrderId());

    PayParams.addString(request, 14, "" + PayInfo.getAmount());

    PayParams.addString(request, 15, PayInfo.getSubject());

    PayParams.addString(request, 17, PayInfo.getNotifyUrl());

    PayParams.addString(request, 18, PayInfo.getExtra());
    PayParams.addString(request, 19, String.valueOf(IUtils.getYJPayType()));

    PayParams.addFlag(request, 20, 1);

    PayParams.addFlag(request, 21, 0);

    PayParams.addString(request, 22, PayInfo.getSign());

    // fieldCount must equal the number of fields written: 21 fixed ones, three for each channel of
    // type 5, and three after the loop. With one such channel it ends at 27.
    int fieldCount = 21;
    for (int channel = 0; channel < 2; channel++) {
      int keyBase = 0;
      if (channel > 0) {
        keyBase += 26;
      }

      // field keys of the second channel are combined with a bitwise or
      if (ChannelInfo.getChannelType(channel) == 5) {
        // Channel 0 uses keys 23 to 25; for channel 1, or-ing with 26 gives keys 31, 26 and 27.
        PayParams.addString(request, keyBase | 23, ChannelInfo.getChannelName(channel));

        fieldCount++;

        PayParams.addString(request, keyBase | 24, ChannelInfo.getChannelId(channel));

        // refresh runs after this channel's name and id are read and before its order token is
        // fetched.
        ChannelInfo.refresh();

        PayParams.addString(request, keyBase | 25, 
          AliPayOrderManager.getOrderToken(channel));

        fieldCount++;
        fieldCount++;
      }
    }

    PayParams.addString(request, 29, IUtils.getChannelId());

    fieldCount++;

    PayParams.addString(request, 30, PayInfo.getPackageName());
    PayParams.addFlag(request, 32, 1);

    fieldCount++;
    fieldCount++;

    // Written after all fields so the count includes the channel fields, whose number varies.
    request.writeLength(fieldCount, 4);

    // The serialized request is encrypted with parameter 7 using this controller's Random, then
    // Base64-encoded for the URL path.
    String query = Base64Codec.encode(CryptoUtil.encrypt(request.toBytes(), 7, this.random));

    if (baseUrl == null) {
      baseUrl = new String(IUtils.WEB_PAY_URL);
    }

    // The encoded request becomes a single path segment between "/pay/1/q/" and a trailing slash.
    String url = baseUrl + "/pay/1/q/" + query + "/";
    Logger.log(url);

    webView.loadUrl(url);
    this.paymentWindow.show();
  }

  public final void postResult(int code)
  {
    Message msg = new Message();
    msg.what = code;
    // The message is queued rather than handled at once, so the listener is called later on the
    // handler's looper thread, whatever thread posted it.
    this.handler.sendMessage(msg);
  }

  public final boolean verifyWebPayKey(String key)
  {
    boolean verified = false;
    try {
      PayKeyData keyData = new PayKeyData();
      // The key is Base64-decoded and then decrypted with parameter 7, mirroring how loadPayPage
      // encodes the request.
      ByteReader reader = new ByteReader(CryptoUtil.decrypt(Base64Codec.decode(key), 7));

      int length = reader.readVarInt();
      // Expected layout: a varint header length, which must be 0, then a varint body length that
      // must exactly equal the remaining bytes, then a marker int, a varint field count and the
      // tagged fields.
      boolean headerFits = (length >= 0) && (length < reader.remaining());
      boolean headerRead = false;
      if (headerFits) {
        reader.readFully(new byte[length], 0, length);
        headerRead = true;
      }

      boolean bodyFits = false;

      if (headerRead) {
        int bodyLength = reader.readVarInt();
        bodyFits = bodyLength > 0 && bodyLength == reader.remaining();
      }

      boolean valid = false;
      if ((bodyFits) && (length == 0)) {
        valid = true;
        // Any other marker value rejects the key.
        if (reader.readInt() != -89828151) {
          valid = false;
        }

        if (valid) {
          int fieldCount = reader.readVarInt();

          // Each field starts with a varint tag. Tags 1 to 4 skip two bytes and read a fixed-size
          // value, keeping only code (tag 2) and requestTime (tag 4); any other tag is followed by
          // a varint length and that many bytes are skipped.
          for (int i = 0; (i < fieldCount) && (!reader.eof); i++) {
            boolean known = false;
            switch (reader.readVarInt()) {
            case 1:
              known = true;
              reader.skip(2);

              reader.readLong();
              break;
            case 2:
              known = true;
              reader.skip(2);

              keyData.code = reader.readInt();
              break;
            case 3:
              known = true;
              reader.skip(2);

              reader.readLong();
              break;
            case 4:
              known = true;
              reader.skip(2);

              keyData.requestTime = reader.readLong();
            }

            if (!known) {
              length = reader.readVarInt();
              reader.skip(length);
            }
          }

          // valid stays true unless the reader hit eof with no bytes left.
          if ((!reader.eof) || (reader.remaining() > 0)) {
            valid = true;
          } else {
            valid = false;
          }
        }
      }

      if (valid) {
        // Both checks must hold: code 0, and a time equal to startTime from the latest
        // loadPayPage.
        if ((keyData.code == 0) && 
          (keyData.requestTime == this.startTime)) {
          verified = true;
        }
      }
    }
    catch (Throwable t)
    {
      // Any decoding or read failure is printed and logged, and the method returns false.
      t.printStackTrace();
      Logger.log("ERROR:verifyWebPayKey " + t.toString());
    }
    return verified;
  }

  public final void setLoading(boolean loading) {
    // Repeating the current value does nothing, so the spin is not restarted.
    if (this.loading != loading) {
      this.loading = loading;
      if (loading) {
        this.loadingIcon.setVisibility(View.VISIBLE);
        this.loadingIcon.startAnimation(this.spinAnimation);
      } else {
        this.loadingIcon.setVisibility(View.GONE);
        // Hiding the icon also detaches its animation.
        this.loadingIcon.setAnimation(null);
      }
    }
  }
}
