package com.belsanex.ganga.pay;

import android.app.Activity;

public final class PayInitializer
{
  /** Makes WxPayManager here, on the main thread, where its answer handler must be bound. */
  public static void initialize(Activity activity)
  {
    WxPayManager.getInstance();
  }
}
