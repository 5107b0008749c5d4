package com.belsanex.ganga.pay;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;

public final class PayParamsCallback implements IHttpListener
{
  public PayParamsCallback(PayParamsManager manager, YijiePayListener listener) { }
  public void response(boolean result, IPR retp, String notes) { }
}
