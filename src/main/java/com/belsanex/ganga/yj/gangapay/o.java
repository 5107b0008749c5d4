package com.belsanex.ganga.yj.gangapay;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.yijiepay.activity.YijiePayActivity;

public class o implements YijiePayListener {
	public o(YijiePayActivity activity) { }
	public void onCallBack(int code, String msg) { }
}
