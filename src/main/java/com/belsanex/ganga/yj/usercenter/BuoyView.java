package com.belsanex.ganga.yj.usercenter;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

public class BuoyView extends View {
	public static boolean menuOpen = false;
	public Point center;

	public BuoyView(Context context) {
		super(context);
	}

	public static void refresh() { }
	public void setBuoyListener(BuoyListener listener) { }
	public void setState(BuoyState state) { }
}
