package com.belsanex.ganga.yj.gangapay;

import android.content.Context;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.yijiepay.activity.CurrencyRechargeActivity;
import com.belsanex.ganga.yj.usercenter.ResourceIds;

/**
 * The pay screens' shared state: checkoutListener is told the checkout screen's result,
 * rechargeListener the recharge screen's (a paid recharge closes that screen). The statics look
 * resources up by name.
 */
public class PayScreens {
	private static PayScreens instance;
	public YijiePayListener checkoutListener;
	public YijiePayListener rechargeListener = new YijiePayListener() {
		@Override
		public void onCallBack(int code, String msg) {
			if (code == 2 && CurrencyRechargeActivity.activity != null) {
				CurrencyRechargeActivity.activity.finish();
			}
		}
	};

	public static synchronized PayScreens instance() {
		if (instance == null) {
			instance = new PayScreens();
		}
		return instance;
	}

	public static String string(Context context, String name) {
		return ResourceIds.string(context, name);
	}

	public static int color(Context context, String name) {
		return context.getResources().getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()), null);
	}

	/** Also takes "@android:drawable/name" for a platform drawable (getIdentifier wants it without the "@"). */
	public static int drawable(Context context, String name) {
		return context.getResources().getIdentifier(name.replaceFirst("^@", ""), "drawable", context.getPackageName());
	}

	public static int layout(Context context, String name) {
		return ResourceIds.layout(context, name);
	}

	public static int id(Context context, String name) {
		return ResourceIds.id(context, name);
	}
}
