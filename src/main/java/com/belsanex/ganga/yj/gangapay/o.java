package com.belsanex.ganga.yj.gangapay;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.yijiepay.activity.YijiePayActivity;

/** The checkout screen's pay listener: hands each result to a.a().a and closes the screen once paid. */
public class o implements YijiePayListener {
	private final YijiePayActivity activity;

	public o(YijiePayActivity activity) {
		this.activity = activity;
	}

	public void onCallBack(int code, String msg) {
		if (a.a().a != null) {
			a.a().a.onCallBack(code, msg);
		}
		if (code == 2) {
			activity.finish();
		}
	}
}
