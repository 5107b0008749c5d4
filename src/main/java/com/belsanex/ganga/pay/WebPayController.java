package com.belsanex.ganga.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
  public PaymentUIWindow paymentWindow;
  private Context context;
  YijiePayListener listener;
  private ImageView loadingIcon;
  private Animation spinAnimation;
  private long startTime = 0L;
  private int status = 0;
  boolean loading = false;
  private Random random = new Random();
  private Handler handler = new PayHandler(this);
  private static String baseUrl = null;

  public WebPayController(Context paramContext, YijiePayListener paramYijiePayListener)
  {
    this.context = paramContext;
    this.status = 0;
    this.listener = paramYijiePayListener;
    if (!initWebView())
      postResult(6);
  }

  private boolean initWebView() {
    try {
      Activity localActivity = (Activity)this.context;
      this.paymentWindow = new PaymentUIWindow(localActivity);
      localActivity.setTheme(android.R.style.Theme_Light_NoTitleBar);

      WebView localWebView = new WebView(localActivity);
      // fixed id used to find the web view again in loadPayPage()
      localWebView.setId(305419913);
      localWebView.requestFocus();
      WebSettings localWebSettings = localWebView.getSettings();
      localWebSettings.setJavaScriptEnabled(true);
      localWebSettings.setCacheMode(2);

      localWebView.setScrollBarStyle(0);

      if (Build.VERSION.SDK_INT >= 17)
      {
        localWebView.addJavascriptInterface(new APaymentJSAPIBeanMR1(this), "");
      }
      else
      {
        localWebView.addJavascriptInterface(new APaymentJSAPI(this), "");
      }

      localWebView.setWebViewClient(new PayWebViewClient(this, localActivity));

      FrameLayout localFrameLayout = new FrameLayout(this.context);
      localFrameLayout.addView(localWebView);
      this.loadingIcon = new ImageView(this.context);

      Animation localAnimation = new RotateAnimation(0.0F, -360.0F, 1, 0.5F, 1, 0.5F);
      localAnimation.setRepeatCount(-1);
      localAnimation.setDuration(1000L);
      AnimationSet localAnimationSet = new AnimationSet(true);
      localAnimationSet.addAnimation(localAnimation);
      LinearInterpolator localLinearInterpolator = new LinearInterpolator();
      localAnimationSet.setInterpolator(localLinearInterpolator);
      this.spinAnimation = localAnimationSet;

      this.loadingIcon.setImageDrawable(AliPayOrderManager.getDrawable(this.context, "load_icon"));

      FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-2, -2);
      localLayoutParams.gravity = 17;
      localFrameLayout.addView(this.loadingIcon, localLayoutParams);

      setLoading(true);
      this.paymentWindow.setContentView(localFrameLayout);

      this.paymentWindow.setOnKeyListener(new PayKeyListener(this, localWebView));

      loadPayPage();
      return true;
    } catch (Throwable localThrowable) {
      Logger.log("usedWebPay Throwable: " + localThrowable.getMessage());
    }
    return false;
  }

  public final void loadPayPage()
  {
    WebView localWebView = this.paymentWindow == null ? null : 
      (WebView)this.paymentWindow.findViewById(305419913);
    this.startTime = System.currentTimeMillis();
    long l = this.startTime;
    int i = this.status;
    new PayParams();
    Random localRandom = this.random;

    PayRequest localPayRequest = new PayRequest();
    localPayRequest.setType(303692378);
    localPayRequest.setVersion(0);

    PayParams.addString(localPayRequest, 1, String.valueOf(IUtils.getMiddleAppid()));

    PayParams.addString(localPayRequest, 2, String.valueOf(IUtils.getMiddleChannelId()));

    PayParams.addLong(localPayRequest, 3, l);

    PayParams.addString(localPayRequest, 4, DeviceInfo.getDeviceId());

    PayParams.addString(localPayRequest, 5, DeviceInfo.getOsVersion());

    PayParams.addString(localPayRequest, 6, DeviceInfo.getModel());

    PayParams.addString(localPayRequest, 7, DeviceInfo.getBrand());

    PayParams.addInt(localPayRequest, 8, DeviceInfo.getScreenWidth());

    PayParams.addInt(localPayRequest, 9, DeviceInfo.getScreenHeight()); 
    PayParams.addString(localPayRequest, 10, DeviceInfo.getNetworkType());

    PayParams.addString(localPayRequest, 11, DeviceInfo.getLanguage());

    PayParams.addInt(localPayRequest, 12, DeviceInfo.getDensity());

    PayParams.addString(localPayRequest, 13, PayInfo.getOrderId());

    PayParams.addString(localPayRequest, 14, "" + PayInfo.getAmount());

    PayParams.addString(localPayRequest, 15, PayInfo.getSubject());

    PayParams.addString(localPayRequest, 17, PayInfo.getNotifyUrl());

    PayParams.addString(localPayRequest, 18, PayInfo.getExtra());
    PayParams.addString(localPayRequest, 19, String.valueOf(IUtils.getYJPayType()));

    PayParams.addFlag(localPayRequest, 20, 1);

    PayParams.addFlag(localPayRequest, 21, 0);

    PayParams.addString(localPayRequest, 22, PayInfo.getSign());

    int k = 21;
    for (int m = 0; m < 2; m++) {
      int n = 0;
      if (m > 0) {
        n += 26;
      }

      // field keys of the second channel are combined with a bitwise or
      if (ChannelInfo.getChannelType(m) == 5) {
        PayParams.addString(localPayRequest, n | 23, ChannelInfo.getChannelName(m));

        k++;

        PayParams.addString(localPayRequest, n | 24, ChannelInfo.getChannelId(m));

        ChannelInfo.refresh();

        PayParams.addString(localPayRequest, n | 25, 
          AliPayOrderManager.getOrderToken(m));

        k++;
        k++;
      }
    }

    PayParams.addString(localPayRequest, 29, IUtils.getChannelId());

    k++;

    PayParams.addString(localPayRequest, 30, PayInfo.getPackageName());
    PayParams.addFlag(localPayRequest, 32, 1);

    k++;
    k++;

    localPayRequest.writeLength(k, 4);

    byte[] arrayOfByte1 = CryptoUtil.encrypt(localPayRequest.toBytes(), 7, localRandom);
    String str1 = Base64Codec.encode(arrayOfByte1);

    if (baseUrl == null) {
      baseUrl = new String(IUtils.WEB_PAY_URL);
    }

    String str2 = baseUrl + "/pay/1/q/" + str1 + "/";
    Logger.log("" + str2);

    localWebView.loadUrl(str2);
    this.paymentWindow.show();
  }

  public final void postResult(int paramInt)
  {
    Message localMessage = new Message();
    localMessage.what = paramInt;
    this.handler.sendMessage(localMessage);
  }

  public final boolean verifyWebPayKey(String paramString)
  {
    boolean flag1 = false;
    try {
      PayKeyData localPayKeyData = new PayKeyData();
      byte[] arrayOfByte1 = Base64Codec.decode(paramString);
      byte[] arrayOfByte2 = CryptoUtil.decrypt(arrayOfByte1, 7);

      ByteReader localByteReader = new ByteReader(arrayOfByte2);

      int j = localByteReader.readVarInt();
      boolean check0 = (j >= 0) && (j < localByteReader.remaining());
      boolean check1 = false;
      if (check0) {
        localByteReader.readFully(new byte[j], 0, j);
        check1 = true;
      }

      boolean check2 = false;

      if (check1) {
        int k = localByteReader.readVarInt();
        check2 = k > 0 && k == localByteReader.remaining();
      }

      boolean check3 = false;
      if ((check2) && (j == 0)) {
        check3 = true;
        if (localByteReader.readInt() != -89828151) {
          check3 = false;
        }

        if (check3) {
          int m = localByteReader.readVarInt();

          for (int n = 0; (n < m) && (!localByteReader.eof); n++) {
            boolean check4 = false;
            switch (localByteReader.readVarInt()) {
            case 1:
              check4 = true;
              localByteReader.skip(2);

              localByteReader.readLong();
              break;
            case 2:
              check4 = true;
              localByteReader.skip(2);

              localPayKeyData.code = localByteReader.readInt();
              break;
            case 3:
              check4 = true;
              localByteReader.skip(2);

              localByteReader.readLong();
              break;
            case 4:
              check4 = true;
              localByteReader.skip(2);

              localPayKeyData.expiry = localByteReader.readLong();
            }

            if (!check4) {
              j = localByteReader.readVarInt();
              localByteReader.skip(j);
            }
          }

          if ((!localByteReader.eof) || (localByteReader.remaining() > 0)) {
            check3 = true;
          } else {
            check3 = false;
          }
        }
      }
      check2 = check3;

      boolean check5 = false;
      if (check2) {
        if ((localPayKeyData.code == 0) && 
          (localPayKeyData.expiry == this.startTime)) {
          check5 = true;
        }
      }

      flag1 = check5;
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
      Logger.log("ERROR:verifyWebPayKey " + localThrowable.toString());
    }
    return flag1;
  }

  public final void setLoading(boolean paramBoolean) {
    if (this.loading != paramBoolean) {
      this.loading = paramBoolean;
      if (paramBoolean) {
        this.loadingIcon.setVisibility(0);
        this.loadingIcon.startAnimation(this.spinAnimation);
      } else {
        this.loadingIcon.setVisibility(8);
        this.loadingIcon.setAnimation(null);
      }
    }
  }
}
