package com.belsanex.ganga.pay;

import com.belsanex.ganga.channel.webpay.APaymentJSAPI;

public final class WebPayRetryTask implements Runnable
{
  public WebPayRetryTask(APaymentJSAPI api) { }
  public void run() { }
}
