/*
 * Static getters for the device facts sent with pay requests. Build and Locale values need no
 * context, while the device id, screen figures and network type go through
 * IUtils.getApplicationContext.
 */
package com.belsanex.ganga.pay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.belsanex.ganga.base.IUtils;

import java.util.Locale;

/** Device facts for requests; those that need a context give "" or 0 before IUtils.init. */
public final class DeviceInfo
{
  private static DisplayMetrics metrics()
  {
    Context context = IUtils.getApplicationContext();
    // With no context, an empty DisplayMetrics is returned, so width, height and density all read
    // 0.
    return context == null ? new DisplayMetrics() : context.getResources().getDisplayMetrics();
  }

  public static String getDeviceId()
  {
    Context context = IUtils.getApplicationContext();
    String id = context == null ? null
        : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // ANDROID_ID can be null; it becomes "" so that callers writing it always get a string.
    return id == null ? "" : id;
  }

  public static String getOsVersion()
  {
    return Build.VERSION.RELEASE;
  }

  public static String getModel()
  {
    return Build.MODEL;
  }

  public static String getBrand()
  {
    return Build.BRAND;
  }

  public static int getScreenWidth()
  {
    return metrics().widthPixels;
  }

  public static int getScreenHeight()
  {
    return metrics().heightPixels;
  }

  public static int getDensity()
  {
    return metrics().densityDpi;
  }

  public static String getLanguage()
  {
    return Locale.getDefault().getLanguage();
  }

  public static String getNetworkType()
  {
    try {
      // There is no null check here: a missing context or service throws, and the catch turns that
      // into "".
      ConnectivityManager cm = (ConnectivityManager) IUtils.getApplicationContext()
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = cm.getActiveNetworkInfo();
      // No active network gives ""; otherwise the type name, such as "WIFI" or "MOBILE".
      return info == null ? "" : info.getTypeName();
    } catch (Throwable t) {
      return "";
    }
  }
}
