/*
 * Exposes APaymentJSAPI's notify, settings, retry and finish to a WebView page by marking each
 * override @JavascriptInterface. Each method only forwards to super, so the behaviour itself stays
 * in APaymentJSAPI.
 */
package com.belsanex.ganga.channel.webpay;

import android.webkit.JavascriptInterface;

import com.belsanex.ganga.pay.WebPayController;

/** The page's bridge from API 17 on, where only annotated methods can be called from script. */
public class APaymentJSAPIBeanMR1 extends APaymentJSAPI {
    public APaymentJSAPIBeanMR1(WebPayController controller) {
        super(controller);
    }

    /**
     * Without this annotation, a WebView on API 17 or later hides the method from page script.
     */
    @JavascriptInterface
    @Override
    public void notify(String jsonParam, int i) {
        super.notify(jsonParam, i);
    }

    @JavascriptInterface
    @Override
    public void settings() {
        super.settings();
    }

    @JavascriptInterface
    @Override
    public void retry() {
        super.retry();
    }

    @JavascriptInterface
    @Override
    public void finish(String key, int type) {
        super.finish(key, type);
    }
}
