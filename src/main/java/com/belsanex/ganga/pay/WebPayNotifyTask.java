package com.belsanex.ganga.pay;

import com.belsanex.ganga.channel.webpay.APaymentJSAPI;

public final class WebPayNotifyTask implements Runnable
{
  public WebPayNotifyTask(APaymentJSAPI api, String json) { }
  public void run() { }
}
