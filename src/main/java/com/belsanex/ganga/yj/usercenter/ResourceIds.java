/*
 * Resolves resources by name at run time through getIdentifier in the app's own package, and runs
 * the account requests. Each request starts from session's id and token and goes out through
 * ComReq; its reply byte becomes one of the RESULT codes handed to the ICallback. The one shared
 * instance also keeps the id stored by setOldUserId, which a later checkUserIdChanged compares
 * against.
 */
package com.belsanex.ganga.yj.usercenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.pay.PayRequestCodes;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.utils.ComReq;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;
import com.belsanex.ganga.utils.IPW;

public class ResourceIds {
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;
	public static final int RESULT_OLD_PASSWORD_ERROR = 2;
	public static final int RESULT_NETWORK_ERROR = 3;
	public static final int RESULT_PASSWORD_INVALID_ERROR = 4;
	public static final int REQ_CODE_SWITCH_ACCOUNT = 1001;

	public interface ICallback {
		void onCallback(int code);
	}

	private static ResourceIds instance;

	/**
	 * Lazy and synchronized, so every caller shares one instance and with it the one oldUserId.
	 */
	public static synchronized ResourceIds instance() {
		if (instance == null) {
			instance = new ResourceIds();
		}
		return instance;
	}

	private static int lookUp(Context context, String name, String type) {
		// getIdentifier answers 0 when no resource has that name and type, so id, layout and
		// getAnimId return 0 then.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String string(Context context, String name) {
		int id = lookUp(context, name, "string");
		// A missing string yields empty text rather than a lookup exception.
		return id == 0 ? "" : context.getString(id);
	}

	public static int id(Context context, String name) {
		return lookUp(context, name, "id");
	}

	public static int layout(Context context, String name) {
		return lookUp(context, name, "layout");
	}

	public static View findView(Context context, View root, String name) {
		return root.findViewById(id(context, name));
	}

	/** A style holding window animations, as PopupWindow.setAnimationStyle takes it. */
	public static int getAnimId(Context context, String name) {
		return lookUp(context, name, "style");
	}

	private long oldUserId;

	/** Asks the sign-in server for the signed-in account's nickname and keeps it in UserInfo. */
	public void loadUserInfo(Context context, final ICallback callback) {
		IPW ipw = session();
		new ComReq().request(context, ipw, PayRequestCodes.CMD_CODE, PayRequestCodes.USER_INFO_SUB, new IHttpListener() {
			@Override
			public void response(boolean result, IPR retp, String notes) {
				// On a network failure the reply is never read.
				if (!result) {
					callback.onCallback(RESULT_NETWORK_ERROR);
				} else if (retp.readU8() != 0) {
					callback.onCallback(RESULT_ERROR);
				} else {
					// Only the nickname changes; the id and token already held are written back as
					// they are.
					UserInfo.set(UserInfo.getUserId(), retp.readUTF8AsStringWithLength(2), UserInfo.getToken());
					callback.onCallback(RESULT_OK);
				}
			}
		});
	}

	/** The server answers 0 (changed), 1 (unknown session) or 2 (wrong old password). */
	public void modifyPassword(Context context, String oldPassword, String newPassword, final ICallback callback) {
		// Checked before any request is built, so a rejected new password costs no network call.
		if (!IUtils.checkPassWordValid(newPassword)) {
			callback.onCallback(RESULT_PASSWORD_INVALID_ERROR);
			return;
		}
		IPW ipw = session();
		// Appended after the two session fields, old password first.
		ipw.writeUTF8WithLength(oldPassword, 2);
		ipw.writeUTF8WithLength(newPassword, 2);
		new ComReq().request(context, ipw, PayRequestCodes.CMD_CODE, PayRequestCodes.PASSWORD_SUB, new IHttpListener() {
			@Override
			public void response(boolean result, IPR retp, String notes) {
				if (!result) {
					callback.onCallback(RESULT_NETWORK_ERROR);
					return;
				}
				int code = retp.readU8();
				// For example, 0 gives RESULT_OK, 2 gives RESULT_OLD_PASSWORD_ERROR, and 1 or any
				// other byte gives RESULT_ERROR.
				callback.onCallback(code == 0 ? RESULT_OK : code == 2 ? RESULT_OLD_PASSWORD_ERROR : RESULT_ERROR);
			}
		});
	}

	/** The account requests' common start: the signed-in id and its session token. */
	public static IPW session() {
		// A new buffer on each call, so callers can append their own fields after these two.
		IPW ipw = new IPW();
		ipw.writeU64(UserInfo.getUserId());
		ipw.writeUTF8WithLength(UserInfo.getToken(), 2);
		return ipw;
	}

	public void setOldUserId(long id) {
		oldUserId = id;
	}

	/** Closes the screen when another account has signed in since setOldUserId. */
	public void checkUserIdChanged(Activity activity) {
		// oldUserId starts at 0, so before any setOldUserId call, a signed-in nonzero id finishes
		// the activity.
		if (UserInfo.getUserId() != oldUserId) {
			activity.finish();
		}
	}
}
