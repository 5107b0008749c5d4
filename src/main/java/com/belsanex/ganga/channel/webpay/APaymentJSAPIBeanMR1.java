package com.belsanex.ganga.channel.webpay;

import com.belsanex.ganga.pay.WebPayController;

public class APaymentJSAPIBeanMR1 extends APaymentJSAPI {
    public APaymentJSAPIBeanMR1(WebPayController apc) {
        super(apc);
    }
}
