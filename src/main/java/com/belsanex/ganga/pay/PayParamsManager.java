package com.belsanex.ganga.pay;

public final class PayParamsManager
{
  public static PayParamsManager getInstance() { return null; }
}
