/*
 * Wraps two SFOnlinePayHelper queries so callers get a typed object or null instead of a code and
 * text. Each helper callback leads to exactly one callback call, on the thread the helper uses.
 */
package com.belsanex.ganga.yijiepay;

import android.app.Activity;

import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.base.YijiePayListener;

import org.json.JSONObject;

/** The hub's coin queries: SFOnlinePayHelper's answers as objects, null on failure. */
public class YijiePayCenter {
	/**
	 * A null response stands for any failure, so receivers must check for it before use.
	 */
	public interface ICallback<T> {
		void onCallback(T response);
	}

	/** Code 15 carries {"vcswitch","vcrate","consumerate","vcname"}, 16 a failure. */
	public static void getVCOpenInfo(Activity activity, final ICallback<VCOpenInfoResponse> callback) {
		SFOnlinePayHelper.getVCOpenInfo(activity, new YijiePayListener() {
			@Override
			public void onCallBack(int code, String msg) {
				VCOpenInfoResponse response = null;
				// Any other code, a missing key or non-JSON text gives null, and the catch
				// discards a half-filled object; getInt and getLong also accept numeric strings
				// such as "10".
				if (code == 15) {
					try {
						JSONObject info = new JSONObject(msg);
						response = new VCOpenInfoResponse();
						response.vcOpen = info.getInt("vcswitch");
						response.rechargeRate = info.getLong("vcrate");
						response.consumeRate = info.getLong("consumerate");
						response.virtualCoinName = info.getString("vcname");
					} catch (Exception e) {
						response = null;
					}
				}
				callback.onCallback(response);
			}
		});
	}

	/** Code 9 carries the balance as text, 10 a failure. */
	public static void getBalance(Activity activity, String openId, final ICallback<VCBalanceResponse> callback) {
		SFOnlinePayHelper.getBalance(activity, openId, new YijiePayListener() {
			@Override
			public void onCallBack(int code, String msg) {
				VCBalanceResponse response = null;
				if (code == 9) {
					try {
						response = new VCBalanceResponse();
						// E.g. "1200" gives 1200; text such as "12.5" or "" throws and yields null
						// rather than a zero balance.
						response.balance = Long.parseLong(msg);
					} catch (NumberFormatException e) {
						response = null;
					}
				}
				callback.onCallback(response);
			}
		});
	}
}
