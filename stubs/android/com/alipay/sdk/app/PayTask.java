package com.alipay.sdk.app;

import android.app.Activity;

/** Stand-in for the Alipay app SDK (billing, not rebuilt). */
public class PayTask {
	public PayTask(Activity activity) { }
	public String getVersion() { return ""; }
}
