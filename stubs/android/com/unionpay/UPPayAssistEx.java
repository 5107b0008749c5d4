package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for the UnionPay plugin helper (billing, not rebuilt). The plugin is missing until
 * installUPPayPlugin is called; startPay and startPayByJAR open the stand-in's pay screen
 * (PayActivity) for a result.
 */
public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;
	/** Whether the plugin is on the device; installUPPayPlugin sets it. */
	public static boolean installed = false;

	/** 0 when the pay screen was opened, -1 when the plugin is missing. */
	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		if (!installed) {
			return -1;
		}
		startPayByJAR((Activity) context, PayActivity.class, spId, sysProvider, tn, mode);
		return 0;
	}

	public static void startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static void installUPPayPlugin(Context context) {
		installed = true;
	}
}
