package com.belsanex.ganga.pay;

import com.belsanex.ganga.channel.webpay.APaymentJSAPI;

/** The pay page asks again: a new request (new start time) is loaded. */
public final class WebPayRetryTask implements Runnable
{
  private final APaymentJSAPI api;

  public WebPayRetryTask(APaymentJSAPI api)
  {
    this.api = api;
  }

  public void run()
  {
    if (this.api.controller.paymentWindow != null) {
      this.api.controller.loadPayPage();
    }
  }
}
