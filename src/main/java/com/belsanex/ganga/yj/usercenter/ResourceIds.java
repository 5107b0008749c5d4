package com.belsanex.ganga.yj.usercenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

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

	public static synchronized ResourceIds instance() {
		if (instance == null) {
			instance = new ResourceIds();
		}
		return instance;
	}

	private static int lookUp(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String string(Context context, String name) {
		int id = lookUp(context, name, "string");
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

	public static int getViewId(Context context, String name) {
		return id(context, name);
	}

	public static int getLayoutId(Context context, String name) {
		return layout(context, name);
	}

	/** A style holding window animations, as PopupWindow.setAnimationStyle takes it. */
	public static int getAnimId(Context context, String name) {
		return lookUp(context, name, "style");
	}

	public void loadUserInfo(Context context, ICallback callback) { }
	public void modifyPassword(Context context, String oldPassword, String newPassword, ICallback callback) { }
	public void setOldUserId(long id) { }
	public void checkUserIdChanged(Activity activity) { }
}
