package com.unionpay.uppay;

import android.app.Activity;

/** Stand-in for UnionPay's built-in pay screen (billing, not rebuilt). */
public class PayActivity extends Activity {
}
