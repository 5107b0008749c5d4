package com.belsanex.ganga.pay;

import android.content.Context;

import com.belsanex.ganga.base.DoAfter;
import com.belsanex.ganga.base.PayInfo;

public final class PayOrderCreator
{
  public void create(Context context, DoAfter listener, PayInfo product, String a, String b) { }
}
