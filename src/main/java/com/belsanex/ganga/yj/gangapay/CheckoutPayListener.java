package com.belsanex.ganga.yj.gangapay;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.yijiepay.activity.YijiePayActivity;

/**
 * The checkout screen's pay listener: hands each result to PayScreens' checkoutListener and
 * closes the screen once paid.
 */
public class CheckoutPayListener implements YijiePayListener {
	private final YijiePayActivity activity;

	public CheckoutPayListener(YijiePayActivity activity) {
		this.activity = activity;
	}

	public void onCallBack(int code, String msg) {
		if (PayScreens.instance().checkoutListener != null) {
			PayScreens.instance().checkoutListener.onCallBack(code, msg);
		}
		if (code == 2) {
			activity.finish();
		}
	}
}
