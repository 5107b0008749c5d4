package com.belsanex.ganga.pay;

public final class PayInfo
{
  public static void createOrder(String desc, int charge, String userId, String appUser, String callbackInfo, String callbackUrl) { }
  public static String getOrderId() { return ""; }
  public static int getAmount() { return 0; }
  public static String getSubject() { return ""; }
  public static String getNotifyUrl() { return ""; }
  public static String getExtra() { return ""; }
  public static String getSign() { return ""; }
  public static String getPackageName() { return ""; }
}
