package com.belsanex.ganga.pay;

public final class PayStatusReporter
{
  public static void report(int status) { }
  public static void setPayInfo(String desc, int charge, String userId, String appUser, String callbackInfo, String callbackUrl) { }
  public static String getCallbackUrl() { return ""; }
  public static int getTradeType() { return 0; }
  public static void setVirtualCoinSwitch(int value) { }
}
