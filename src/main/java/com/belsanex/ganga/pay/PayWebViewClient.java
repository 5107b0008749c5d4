package com.belsanex.ganga.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belsanex.ganga.base.IUtils;

import java.net.URISyntaxException;

final class PayWebViewClient extends WebViewClient
{
  private final Activity activity;
  private WebPayController owner;

  PayWebViewClient(WebPayController paramWebPayController, Activity paramActivity)
  {
    this.owner = paramWebPayController;
    this.activity = paramActivity;
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    Logger.log("Webpay onPageFinished url=" + paramString);

    super.onPageFinished(paramWebView, paramString);
    if (!paramString.startsWith(new String(IUtils.WEB_PAY_URL))) {
      this.owner.setLoading(false);
    }
  }

  @Override
  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    Logger.log("Webpay onReceivedError errorCode=" + paramInt + paramString1 + paramString2);
    Toast.makeText(this.activity, paramString1, 0).show();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
    boolean flag1 = false;
    Logger.log("Webpay shouldOverrideUrlLoading url=" + paramString);
    if (paramString.startsWith("intent:")) {
      try {
        Intent localIntent = Intent.parseUri(paramString, 1);
        localIntent.addCategory("android.intent.category.BROWSABLE");
        localIntent.setComponent(null);
        this.activity.startActivity(localIntent);
      } catch (URISyntaxException | ActivityNotFoundException localException) {
        localException.printStackTrace();
      }
      flag1 = true;
      return flag1;
    }

    return flag1;
  }
}
