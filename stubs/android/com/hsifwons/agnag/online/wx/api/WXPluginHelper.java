package com.hsifwons.agnag.online.wx.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Stand-in for the WeChat pay plugin (billing, not rebuilt). The installed plugin is as new as
 * the bundled one unless a test set installedVersion; pay answers later through the handler
 * (what 15, a Bundle) with errcode -1 (failed) unless a test set errCode to 0, and -1 for a
 * price that is not above 0.
 */
public class WXPluginHelper {
	public static final int BUNDLED_VERSION = 2;
	public static int installedVersion = BUNDLED_VERSION;
	public static int errCode = -1;

	public static int getVersionCode(Context context) { return installedVersion; }

	public static int getApkVersionCode(Context context) { return BUNDLED_VERSION; }

	public static void autoInstall(Context context) {
		installedVersion = BUNDLED_VERSION;
	}

	public static void pay(Activity activity, int type, String json, Handler handler) {
		int code = -1;
		try {
			code = new JSONObject(json).getInt("price") > 0 ? errCode : -1;
		} catch (Exception e) {
		}
		Bundle result = new Bundle();
		result.putInt("_plugin_baseresp_errcode", code);
		result.putString("_plugin_baseresp_errstr", code == 0 ? "" : "支付失败");
		result.putString("_wxapi_payresp_prepayid", code == 0 ? "wx" + System.currentTimeMillis() : "");
		handler.sendMessage(Message.obtain(handler, 15, result));
	}
}
