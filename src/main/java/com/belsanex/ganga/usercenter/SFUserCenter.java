package com.belsanex.ganga.usercenter;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public class SFUserCenter {
	private static SFUserCenter instance;
	/** Told of logins, failed logins and logouts; set by SFOnlineHelper.setLoginListener. */
	public SFOnlineLoginListener loginListener;

	public static synchronized SFUserCenter instance() {
		if (instance == null) {
			instance = new SFUserCenter();
		}
		return instance;
	}

	public void viewUserInfo(Context context) { }
	public void userService(Context context) { }
	public void logout(Activity activity, String customParams) { }
}
