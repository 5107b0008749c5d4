package com.belsanex.ganga.yj.usercenter;

import android.app.Dialog;
import android.content.Context;

public class CustomAlertDialog extends Dialog {
	public interface OnClickListener {
		void onClick(CustomAlertDialog dialog, int which);
	}

	public CustomAlertDialog(Context context) {
		super(context);
	}

	public static void applyTitle(CustomAlertDialog dialog, CharSequence title) { }
	public static void applyMessage(CustomAlertDialog dialog, CharSequence message) { }
	public static void applyPositiveText(CustomAlertDialog dialog, CharSequence text) { }
	public static void applyPositiveListener(CustomAlertDialog dialog, OnClickListener listener) { }
	public static void applyNegativeText(CustomAlertDialog dialog, CharSequence text) { }
	public static void applyNegativeListener(CustomAlertDialog dialog, OnClickListener listener) { }
}
