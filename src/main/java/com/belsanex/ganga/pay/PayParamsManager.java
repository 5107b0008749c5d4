package com.belsanex.ganga.pay;

/** Keeps the pay types the server offers, as the JSON array of {"paytype":N} the pay screens parse. */
public final class PayParamsManager
{
  private static PayParamsManager instance = null;
  private String payParams = "[]";

  public static synchronized PayParamsManager getInstance()
  {
    if (instance == null) {
      instance = new PayParamsManager();
    }
    return instance;
  }

  public synchronized String getPayParams()
  {
    return this.payParams;
  }

  synchronized void setPayParams(String payParams)
  {
    this.payParams = payParams;
  }
}
