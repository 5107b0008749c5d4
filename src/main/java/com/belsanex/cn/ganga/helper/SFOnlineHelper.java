package com.belsanex.cn.ganga.helper;

import android.app.Activity;

public class SFOnlineHelper {
	public static void onCreate(Activity activity) { }
	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) { }
	public static void login(Activity activity, String customParams) { }
	public static void pay(Activity activity, int price, String name, int count, String cpInfo, String callbackUrl, SFOnlinePayResultListener listener) { }
	public static void setRoleData(Activity activity, String roleId, String roleName, String level, String zoneId, String zoneName) { }
	public static void setData(Activity activity, String key, String json) { }
	public static void exit(Activity activity, SFOnlineExitListener listener) { }
	public static void onResume(Activity activity) { }
	public static void onPause(Activity activity) { }
	public static void onStop(Activity activity) { }
	public static void onRestart(Activity activity) { }
	public static void onDestroy(Activity activity) { }
}
