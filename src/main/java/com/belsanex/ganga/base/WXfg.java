package com.belsanex.ganga.base;

/** WeChat pay settings; empty ones are left to the SDK's server. */
public class WXfg {
	public static String MCHID = "";
	public static String APPID = "";
	public static String APP_SECRET = "";
	public static String APIKEY = "";
	public static String NOTIFY_URL = "";
}
