/*
 * A bare Dialog owned by the given activity; it adds no content or behaviour.
 */
package com.belsanex.ganga.channel.webpay;

import android.app.Activity;
import android.app.Dialog;

public class PaymentUIWindow extends Dialog {
    /**
     * The activity is used as the dialog's context.
     */
    public PaymentUIWindow(Activity activity) {
        super(activity);
    }
}
