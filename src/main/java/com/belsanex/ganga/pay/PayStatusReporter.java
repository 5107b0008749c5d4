package com.belsanex.ganga.pay;

/**
 * The current pay as the channels set it (logged, as is each status): the game's callback URL
 * sent with a WeChat order, and the trade type (1 while the virtual coin is on, as coins are then
 * bought, else 0).
 */
public final class PayStatusReporter
{
  private static String callbackUrl = "";
  private static int virtualCoinSwitch = 0;

  public static void report(int value)
  {
    Logger.log("pay status " + value);
  }

  public static void setPayInfo(String desc, int charge, String userId, String appUser, String callbackInfo, String callbackUrl)
  {
    PayStatusReporter.callbackUrl = callbackUrl == null ? "" : callbackUrl;
    Logger.log("pay info #desc=" + desc + " #charge=" + charge + " #userId=" + userId + " #appUser=" + appUser + " #callbackInfo=" + callbackInfo);
  }

  public static String getCallbackUrl()
  {
    return callbackUrl;
  }

  public static int getTradeType()
  {
    return virtualCoinSwitch == 1 ? 1 : 0;
  }

  public static void setVirtualCoinSwitch(int value)
  {
    virtualCoinSwitch = value;
  }
}
