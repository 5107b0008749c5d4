package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay app SDK (billing, not rebuilt). pay blocks like the real one (call it
 * off the main thread) and answers a status: "9000" paid, "6001" cancelled, "4000" failed. It
 * answers "4000" unless a test set status, and always for an order that carries no sign.
 */
public class PayTask {
	public static String status = "4000";

	public PayTask(Activity activity) { }

	public String getVersion() { return "1.0"; }

	public String pay(String orderInfo) {
		return orderInfo != null && orderInfo.contains("&sign=") ? status : "4000";
	}
}
