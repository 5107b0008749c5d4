package com.hsifwons.agnag.online.wx.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/** Stand-in for the WeChat pay plugin (billing, not rebuilt). */
public class WXPluginHelper {
	public static int getVersionCode(Context context) { return 0; }
	public static int getApkVersionCode(Context context) { return 1; }
	public static void autoInstall(Context context) { }
	public static void pay(Activity activity, int type, String json, Handler handler) { }
}
