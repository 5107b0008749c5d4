package com.belsanex.ganga.pay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AliPayOrderManager
{
  public String orderNo = "";

  public static AliPayOrderManager getInstance() { return null; }

  public void loadParams(Map params) { }

  public String buildOrder(String orderNo) { return ""; }

  public static String getOrderToken(int index) { return ""; }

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
