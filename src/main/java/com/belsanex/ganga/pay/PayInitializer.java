package com.belsanex.ganga.pay;

import android.app.Activity;

public final class PayInitializer
{
  public static void initialize(Activity activity) { }
}
