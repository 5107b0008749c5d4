package com.belsanex.ganga.pay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Map;

public final class AliPayOrderManager
{
  public String orderNo = "";

  public static AliPayOrderManager getInstance() { return null; }

  public void loadParams(Map params) { }

  public String buildOrder(String orderNo) { return ""; }

  public static String getOrderToken(int index) { return ""; }

  public static String md5(String value) { return ""; }

  public static byte[] encrypt(byte[] data, byte[] key) { return data; }

  public static byte[] decrypt(byte[] data, byte[] key) { return data; }

  /** A string resource by name; "" when there is none. */
  public static String getString(Context context, String name)
  {
    int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
    return id == 0 ? "" : context.getString(id);
  }

  /** A drawable resource by name; null when there is none. */
  public static Drawable getDrawable(Context context, String name)
  {
    int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    return id == 0 ? null : context.getResources().getDrawable(id, null);
  }
}
