/*
 * Handles dialog keys for the payment window so that Back steps through web view history first and
 * only closes the window once no history is left.
 */
package com.belsanex.ganga.pay;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

final class PayKeyListener
  implements DialogInterface.OnKeyListener
{
  private final WebView webView;
  private WebPayController owner;

  PayKeyListener(WebPayController owner, WebView webView)
  {
    this.owner = owner;
    this.webView = webView;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    Logger.log("Webpay onKey keyCode=" + keyCode);
    // Only Back key-down does anything. Returning true below consumes every key, including key-up
    // and other keys, so the dialog never applies its own default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      switch (event.getAction()) {
      case KeyEvent.ACTION_DOWN:
        if (this.owner.loading) {
          // Pressing Back hides the spinner even if a page is still loading.
          this.owner.setLoading(false);
        }
        if (this.webView.getVisibility() == View.VISIBLE) {
          if (this.webView.canGoBack()) {
            this.webView.goBack();
          } else {
            this.owner.paymentWindow.dismiss();
            this.owner.paymentWindow = null;

            // Code 5 tells the listener that the user closed the payment page.
            this.owner.postResult(5);
          }
        }
        else {
          Logger.log("Webpay webView.getVisibility() != View.VISIBLE");

          // Here the reference is cleared without dismissing the dialog or posting a result.
          this.owner.paymentWindow = null;
        }
        break;
      }
    }

    return true;
  }
}
