package com.belsanex.ganga.pay;

import com.belsanex.ganga.channel.webpay.APaymentJSAPI;

/** The pay page tells it has loaded: the spinner goes. */
public final class WebPayNotifyTask implements Runnable
{
  private final APaymentJSAPI api;
  private final String json;

  public WebPayNotifyTask(APaymentJSAPI api, String json)
  {
    this.api = api;
    this.json = json;
  }

  public void run()
  {
    Logger.log("Webpay notify " + this.json);
    this.api.controller.setLoading(false);
  }
}
