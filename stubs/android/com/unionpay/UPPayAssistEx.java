package com.unionpay;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the UnionPay plugin helper (billing, not rebuilt). */
public class UPPayAssistEx {
	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) { return -1; }
	public static void startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider, String tn, String mode) { }
	public static void installUPPayPlugin(Context context) { }
}
