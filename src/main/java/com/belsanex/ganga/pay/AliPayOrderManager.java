package com.belsanex.ganga.pay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.yj.usercenter.ResourceIds;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AliPayOrderManager
{
  private static AliPayOrderManager instance = null;

  public String orderNo = "";
  private String desc = "";
  private int charge = 0;
  private String userId = "";
  private String appUser = "";
  private String callbackInfo = "";
  private String callbackUrl = "";

  public static synchronized AliPayOrderManager getInstance()
  {
    if (instance == null) {
      instance = new AliPayOrderManager();
    }
    return instance;
  }

  /** Takes the order from the pay map and gives it a new order number. */
  public void loadParams(Map params)
  {
    try {
      if ((params != null) && (params.containsKey("@CHARGE"))) {
        this.charge = ((Integer) params.get("@CHARGE"));
        this.desc = (String) params.get("@DESC");
        this.userId = (String) params.get("@USERID");
        this.appUser = (String) params.get("@APPUSER");
        this.callbackInfo = (String) params.get("@CALLBACKINFO");
        this.callbackUrl = (String) params.get("@CALLBACKURL");
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    this.orderNo = newOrderNo();
  }

  /** The unsigned order: key="value" pairs joined by &, the fee in yuan. */
  public String buildOrder(String orderNo)
  {
    return "out_trade_no=\"" + orderNo + "\"&subject=\"" + this.desc + "\"&body=\"" + this.callbackInfo
        + "\"&total_fee=\"" + String.format(Locale.US, "%.2f", this.charge / 100.0)
        + "\"&notify_url=\"" + this.callbackUrl + "\"&user_id=\"" + this.userId + "\"&app_user=\"" + this.appUser + "\"";
  }

  /** The token of the web pay page's channel index for the current order. */
  public static String getOrderToken(int index)
  {
    return md5(PayInfo.getOrderId() + ":" + index + ":" + IUtils.getMiddleAppKey());
  }

  /** Time in milliseconds and three random digits. */
  static String newOrderNo()
  {
    return System.currentTimeMillis() + String.valueOf(100 + IUtils.getRandom().nextInt(900));
  }

  /** Lower-case hex MD5 of the UTF-8 bytes. */
  public static String md5(String value)
  {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (Exception e) {
      return "";
    }
  }

  /** AES over the MD5 digest of the key; null when the data cannot be enciphered. */
  public static byte[] encrypt(byte[] data, byte[] key)
  {
    return aes(Cipher.ENCRYPT_MODE, data, key);
  }

  public static byte[] decrypt(byte[] data, byte[] key)
  {
    return aes(Cipher.DECRYPT_MODE, data, key);
  }

  private static byte[] aes(int mode, byte[] data, byte[] key)
  {
    try {
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key), "AES"));
      return cipher.doFinal(data);
    } catch (Exception e) {
      Logger.log("AliPayOrderManager aes: " + e);
      return null;
    }
  }

  /** A string resource by name; "" when there is none. */
  public static String getString(Context context, String name)
  {
    return ResourceIds.string(context, name);
  }

  /** A drawable resource by name; null when there is none. */
  public static Drawable getDrawable(Context context, String name)
  {
    int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    return id == 0 ? null : context.getResources().getDrawable(id, null);
  }
}
