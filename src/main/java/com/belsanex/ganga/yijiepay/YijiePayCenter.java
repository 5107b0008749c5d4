package com.belsanex.ganga.yijiepay;

import android.app.Activity;

public class YijiePayCenter {
	public interface ICallback<T> {
		void onCallback(T response);
	}

	public static void getVCOpenInfo(Activity activity, ICallback<VCOpenInfoResponse> callback) { }
	public static void getBalance(Activity activity, String openId, ICallback<VCBalanceResponse> callback) { }
}
