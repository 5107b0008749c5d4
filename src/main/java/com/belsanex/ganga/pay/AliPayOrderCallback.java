package com.belsanex.ganga.pay;

import com.alipay.sdk.app.PayTask;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;

public final class AliPayOrderCallback implements IHttpListener
{
  public AliPayOrderCallback(AliPayOrderManager manager, PayTask task) { }

  public void response(boolean result, IPR retp, String notes) { }
}
