package com.belsanex.ganga.usercenter;

import android.app.Activity;
import android.content.Context;

public class SFUserCenter {
	private static SFUserCenter instance;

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
