package com.belsanex.ganga.usercenter;

import android.app.Activity;
import android.content.Context;

public class SFUserCenter {
	public static SFUserCenter instance() { return null; }
	public void viewUserInfo(Context context) { }
	public void userService(Context context) { }
	public void logout(Activity activity, String customParams) { }
}
