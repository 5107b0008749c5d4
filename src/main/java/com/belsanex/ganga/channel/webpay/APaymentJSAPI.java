/*
 * Receives calls from the web pay page and passes them to its WebPayController. notify and retry
 * post tasks to the main thread, and finish closes the payment window and turns the page's result
 * into a code for postResult.
 */
package com.belsanex.ganga.channel.webpay;

import android.os.Handler;
import android.os.Looper;

import com.belsanex.ganga.pay.WebPayNotifyTask;
import com.belsanex.ganga.pay.WebPayRetryTask;
import com.belsanex.ganga.pay.WebPayController;

public class APaymentJSAPI {
    public WebPayController controller;

    public APaymentJSAPI(WebPayController controller) {
        this.controller = controller;
    }

    /**
     * The page calls from its own thread; the tasks run on the main thread, which owns the views.
     */
    public void notify(String jsonParam, int i) {
        new Handler(Looper.getMainLooper()).post(new WebPayNotifyTask(this, jsonParam));
    }
    
    public void settings() {
    }
    
    public void retry() {
        new Handler(Looper.getMainLooper()).post(new WebPayRetryTask(this));
    }

    /**
     * Code 6 stands unless the key is non-empty and verifyWebPayKey accepts it; then type 1 gives
     * 5, 3 gives 3, 0 gives 2 and any other type gives 6. The window is dismissed and cleared
     * first, so a second call finds it null.
     */
    public void finish(String key, int type) {
        if (this.controller.paymentWindow != null) {
            this.controller.paymentWindow.dismiss();
            this.controller.paymentWindow = null;
        }
        int ret_code = 6;
        if (key != null && !key.isEmpty() && this.controller.verifyWebPayKey(key)) {
            switch (type) {
            case 1:
                ret_code = 5;
                break;
            case 3:
                ret_code = 3;
                break;
            case 0:
                ret_code = 2;
                break;
            default:
                ret_code = 6;
                break;
            }
        }

        this.controller.postResult(ret_code);
    }
}
