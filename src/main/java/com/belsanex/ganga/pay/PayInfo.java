package com.belsanex.ganga.pay;

import com.belsanex.ganga.base.IUtils;

/** The current web pay order, made by createOrder and read when the pay page is asked for. */
public final class PayInfo
{
  private static String orderId = "";
  private static int amount = 0;
  private static String subject = "";
  private static String notifyUrl = "";
  private static String extra = "";

  /** userId and appUser travel in the extra after the game's callbackInfo, joined by '|'. */
  public static void createOrder(String desc, int charge, String userId, String appUser, String callbackInfo, String callbackUrl)
  {
    orderId = AliPayOrderManager.newOrderNo();
    amount = charge;
    subject = desc;
    notifyUrl = callbackUrl;
    extra = callbackInfo + "|" + userId + "|" + appUser;
  }

  public static String getOrderId()
  {
    return orderId;
  }

  public static int getAmount()
  {
    return amount;
  }

  public static String getSubject()
  {
    return subject;
  }

  public static String getNotifyUrl()
  {
    return notifyUrl;
  }

  public static String getExtra()
  {
    return extra;
  }

  /** MD5 of the order fields and the app key, so the page can tell the order was not altered. */
  public static String getSign()
  {
    return AliPayOrderManager.md5(orderId + amount + subject + notifyUrl + extra + IUtils.getMiddleAppKey());
  }

  public static String getPackageName()
  {
    return IUtils.getApplicationContext() == null ? "" : IUtils.getApplicationContext().getPackageName();
  }
}
