package com.belsanex.ganga.pay;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

final class PayKeyListener
  implements DialogInterface.OnKeyListener
{
  private final WebView webView;
  private WebPayController owner;

  PayKeyListener(WebPayController paramWebPayController, WebView paramWebView)
  {
    this.owner = paramWebPayController;
    this.webView = paramWebView;
  }

  @Override
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
    Logger.log("Webpay onKey keyCode=" + paramInt);
    if (paramInt == 4) {
      switch (paramKeyEvent.getAction()) {
      case 0:
        if (this.owner.loading) {
          this.owner.setLoading(false);
        }
        if (this.webView.getVisibility() == 0) {
          if (this.webView.canGoBack()) {
            this.webView.goBack();
          } else {
            this.owner.paymentWindow.dismiss();
            this.owner.paymentWindow = null;

            this.owner.postResult(5);
          }
        }
        else {
          Logger.log("Webpay webView.getVisibility() != View.VISIBLE");

          this.owner.paymentWindow = null;
        }
        break;
      }
    }

    return true;
  }
}
