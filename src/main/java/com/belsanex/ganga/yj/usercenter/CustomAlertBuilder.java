/*
 * A plain holder of a dialog's title, message, two button labels with their listeners, and whether
 * it can be cancelled, which starts as true.
 */
package com.belsanex.ganga.yj.usercenter;

import android.content.Context;

public class CustomAlertBuilder {
	public Context context;
	public CharSequence title;
	public CharSequence message;
	public CharSequence positiveText;
	public CustomAlertDialog.OnClickListener positiveListener;
	public CharSequence negativeText;
	public CustomAlertDialog.OnClickListener negativeListener;
	public boolean cancelable = true;

	public CustomAlertBuilder(Context context) {
		this.context = context;
	}
}
