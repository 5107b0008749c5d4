/*
 * Sends every SDK log line to Logcat at debug level under the tag "ganga".
 */
package com.belsanex.ganga.pay;

import android.util.Log;

public final class Logger
{
  public static void log(String msg)
  {
    Log.d("ganga", msg);
  }
}
