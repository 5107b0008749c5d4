/*
 * Watches navigation in the payment web view. It hides the loading spinner once a page outside the
 * payment base URL finishes, shows load errors as a short toast, and hands "intent:" links to
 * other apps instead of loading them in the view.
 */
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

  PayWebViewClient(WebPayController owner, Activity activity)
  {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    Logger.log("Webpay onPageFinished url=" + url);

    super.onPageFinished(view, url);
    // Pages under the payment base URL leave the spinner running, so this only hides it once
    // navigation reaches a URL with a different prefix.
    if (!url.startsWith(new String(IUtils.WEB_PAY_URL))) {
      this.owner.setLoading(false);
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    Logger.log("Webpay onReceivedError errorCode=" + errorCode + description + failingUrl);
    Toast.makeText(this.activity, description, Toast.LENGTH_SHORT).show();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    Logger.log("Webpay shouldOverrideUrlLoading url=" + url);
    if (url.startsWith("intent:")) {
      try {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        // With the browsable category added and the component cleared, only activities that accept
        // browsable intents can resolve the link, not a component named inside it.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        this.activity.startActivity(intent);
      } catch (URISyntaxException | ActivityNotFoundException e) {
        e.printStackTrace();
      }
      // True is returned even when parsing or launching fails, so the web view never tries to load
      // an intent: URL itself.
      return true;
    }

    // False lets the web view load every other URL as usual.
    return false;
  }
}
