package com.belsanex.ganga.yj.gangapay;

import android.content.Context;

import com.belsanex.ganga.base.YijiePayListener;

public class a {
	public YijiePayListener a;
	public YijiePayListener c;

	public static a a() { return null; }
	public static String a(Context context, String name) { return ""; }
	public static int b(Context context, String name) { return 0; }
	public static int c(Context context, String name) { return 0; }
	public static int d(Context context, String name) { return 0; }
	public static int e(Context context, String name) { return 0; }
}
