package com.belsanex.ganga.pay;

/**
 * The current pay as the channels set it (logged, as is each status): the pay that the client
 * info carries to the server, the game's callback URL sent with a WeChat order, and the trade
 * type (1 while the virtual coin is on, as coins are then bought, else 0).
 */
public final class PayStatusReporter
{
  private static String callbackUrl = "";
  private static String desc = "", userId = "", appUser = "", callbackInfo = "";
  private static int charge = 0;
  private static int virtualCoinSwitch = 0;

  public static void report(int value)
  {
    Logger.log("pay status " + value);
  }

  public static void setPayInfo(String desc, int charge, String userId, String appUser, String callbackInfo, String callbackUrl)
  {
    PayStatusReporter.callbackUrl = callbackUrl == null ? "" : callbackUrl;
    PayStatusReporter.desc = desc;
    PayStatusReporter.charge = charge;
    PayStatusReporter.userId = userId;
    PayStatusReporter.appUser = appUser;
    PayStatusReporter.callbackInfo = callbackInfo;
    Logger.log("pay info #desc=" + desc + " #charge=" + charge + " #userId=" + userId + " #appUser=" + appUser + " #callbackInfo=" + callbackInfo);
  }

  /** desc, u32 charge, user, app user, callback info, callback URL. */
  static void writePayInfo(PayRequest out)
  {
    out.writeUTF8WithLength(desc, 2);
    out.writeU32(charge);
    out.writeUTF8WithLength(userId, 2);
    out.writeUTF8WithLength(appUser, 2);
    out.writeUTF8WithLength(callbackInfo, 2);
    out.writeUTF8WithLength(callbackUrl, 2);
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
