/*
 * Holds the login listener for the whole process, opens the account hub, shows the
 * customer-service toast and signs the user out; logout clears UserInfo and the login flag before
 * the listener hears of it.
 */
package com.belsanex.ganga.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.usercenter.activity.UserCenterActivity;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yj.usercenter.ResourceIds;

public class SFUserCenter {
	private static SFUserCenter instance;
	/** Told of logins, failed logins and logouts; set by SFOnlineHelper.setLoginListener. */
	public SFOnlineLoginListener loginListener;

	/**
	 * Creates the one instance on first use; synchronized so two threads calling at once cannot
	 * each make one.
	 */
	public static synchronized SFUserCenter instance() {
		if (instance == null) {
			instance = new SFUserCenter();
		}
		return instance;
	}

	/** Opens the account hub; the floating buoy calls this with its service's context. */
	public void viewUserInfo(Context context) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the context may be a service; Android refuses
		// to start an activity from a non-activity context without it.
		context.startActivity(new Intent(context, UserCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void userService(Context context) {
		// The resource string is a format pattern whose first placeholder takes
		// IUtils.getCustomer's value.
		Toast.makeText(context, String.format(ResourceIds.string(context, "sf_user_service"), IUtils.getCustomer(context)),
				Toast.LENGTH_LONG).show();
	}

	public void logout(Activity activity, String customParams) {
		// Id 0 and empty strings are UserInfo's signed-out state; it is set first, so a listener
		// reading UserInfo sees nobody signed in.
		UserInfo.set(0, "", "");
		IUtils.setLoginFlag(false);
		if (loginListener != null) {
			loginListener.onLogout(customParams);
		}
	}
}
