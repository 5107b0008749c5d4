/*
 * Static bridge between the game and the SDK. onCreate configures the pay helper from manifest
 * meta-data, fetches pay types and binds SFService, and onDestroy unbinds it. Sign-in and checkout
 * each start an activity and report back through listeners stored on singletons (SFUserCenter,
 * PayScreens). The binder kept in the static field service is shared by the login wrapper and the
 * lifecycle hooks, which show or hide the floating buoy through it. Call onCreate first so the
 * service can bind, and setLoginListener before login.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.pay.Logger;
import com.belsanex.ganga.pay.PayParamsManager;
import com.belsanex.ganga.pay.PayRequestCodes;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.activity.LoginAndRegisterActivity;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.utils.ComReq;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;
import com.belsanex.ganga.utils.IPW;
import com.belsanex.ganga.yijiepay.activity.YijiePayActivity;
import com.belsanex.ganga.yj.gangapay.PayScreens;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's side of the SDK: settings and pay types, sign-in, checkout, role reports and the
 * floating buoy (SFService).
 */
public class SFOnlineHelper {
	/**
	 * Set and cleared only by the connection callbacks and onDestroy; it stays null until the
	 * asynchronous bind completes, and buoy skips its work while it is null.
	 */
	private static IBinder service;
	private static final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = binder;
		}

		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	/**
	 * Call this from the host activity's onCreate, before any buoy-related call.
	 */
	public static void onCreate(Activity activity) {
		SFOnlinePayHelper.init(activity, IUtils.getMetaDataString(activity, "com.sfchannel.appkey"),
				IUtils.getMetaDataString(activity, "com.belsanex.server.url"),
				IUtils.getMetaDataString(activity, "com.belsanex.webpay.url"));
		// The pay-type result here is only logged; a failure does not stop onCreate.
		SFOnlinePayHelper.getPayParams(activity, new YijiePayListener() {
			public void onCallBack(int code, String msg) {
				Logger.log("pay types " + code + " " + msg);
			}
		});
		// Binding is asynchronous, so buoy requests made before onServiceConnected are dropped
		// rather than queued.
		activity.bindService(new Intent(activity, SFService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public static void setLoginListener(Activity activity, final SFOnlineLoginListener listener) {
		// Replaces any earlier listener: the wrapper shows the buoy before forwarding a sign-in
		// and dismisses it before forwarding a logout, while failures pass straight through.
		SFUserCenter.instance().loginListener = new SFOnlineLoginListener() {
			public void onLoginSuccess(SFOnlineUser user, Object customParams) {
				buoy(SFService.TASK_CODE_SHOW_FLOATING_MENU);
				listener.onLoginSuccess(user, customParams);
			}

			public void onLoginFailed(String reason, Object customParams) {
				listener.onLoginFailed(reason, customParams);
			}

			public void onLogout(Object customParams) {
				buoy(SFService.TASK_CODE_DISMISS_FLOATING_MENU);
				listener.onLogout(customParams);
			}
		};
	}

	/**
	 * Only starts the sign-in screen; the outcome reaches the game through the listener set by
	 * setLoginListener.
	 */
	public static void login(Activity activity, String customParams) {
		activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class));
	}

	/** price is in fen; the checkout charges price × count. */
	public static void pay(final Activity activity, int price, String name, int count, String cpInfo, String callbackUrl,
			final SFOnlinePayResultListener listener) {
		// Stored on the PayScreens singleton, so a second pay call before the first finishes
		// replaces the first call's listener.
		PayScreens.instance().checkoutListener = new YijiePayListener() {
			public void onCallBack(final int code, final String msg) {
				// Hops to the activity's UI thread so the game's listener runs there whichever
				// thread reports the result.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Only code 2 counts as success; every other code, whatever its reason,
						// goes to onFailed.
						if (code == 2) {
							listener.onSuccess(msg);
						} else {
							listener.onFailed(msg);
						}
					}
				});
			}
		};
		Intent intent = new Intent(activity, YijiePayActivity.class);
		intent.putExtra("USER_ID", String.valueOf(UserInfo.getUserId()));
		intent.putExtra("ACCOUNT_NAME", UserInfo.getNickname());
		intent.putExtra("PRODUCT_NAME", name);
		// The total is sent, not the unit price: for example price 600 and count 3 give 1800 fen.
		intent.putExtra("PRODUCT_PRICE", price * count);
		intent.putExtra("APPUSER", UserInfo.getNickname());
		intent.putExtra("CALLBACK_INFO", cpInfo);
		intent.putExtra("CALLBACK_URL", callbackUrl);
		// Reads whatever PayParamsManager holds at the moment pay is called.
		intent.putExtra("PAY_PARAMS", PayParamsManager.getInstance().getPayParams());
		activity.startActivity(intent);
	}

	/**
	 * Wraps the role fields in one JSON object reported under the key "role"; a JSONException is
	 * logged and nothing is sent.
	 */
	public static void setRoleData(Activity activity, String roleId, String roleName, String level, String zoneId,
			String zoneName) {
		try {
			JSONObject role = new JSONObject();
			role.put("roleId", roleId);
			role.put("roleName", roleName);
			role.put("roleLevel", level);
			role.put("zoneId", zoneId);
			role.put("zoneName", zoneName);
			setData(activity, "role", role.toString());
		} catch (JSONException e) {
			Logger.log("setRoleData: " + e);
		}
	}

	/** Reports one game event (key) with its JSON to the server. */
	public static void setData(Activity activity, final String key, String json) {
		// Payload is the key first, then the JSON, both through writeUTF8WithLength with width 2.
		IPW ipw = new IPW();
		ipw.writeUTF8WithLength(key, 2);
		ipw.writeUTF8WithLength(json, 2);
		new ComReq().request(activity, ipw, PayRequestCodes.ROLE_DATA_REQ, PayRequestCodes.ROLE_DATA_RESP, new IHttpListener() {
			public void response(boolean result, IPR retp, String notes) {
				// Fire-and-forget: on success only the server's first u8 is logged, otherwise the
				// notes; the caller is told nothing.
				Logger.log("setData " + key + ": " + (result ? retp.readU8() : notes));
			}
		});
	}

	/** This channel has no exit screen of its own. */
	public static void exit(Activity activity, SFOnlineExitListener listener) {
		// Always reports that no exit screen exists, so the game must show its own.
		listener.onNoExiterProvide();
	}

	public static void onResume(Activity activity) {
		// Re-shows the buoy only when IUtils reports a signed-in user.
		if (IUtils.getLoginFlag()) {
			buoy(SFService.TASK_CODE_SHOW_FLOATING_MENU);
		}
	}

	public static void onPause(Activity activity) {
		// Dismissed on every pause, whether or not the user is signed in; onResume brings it back.
		buoy(SFService.TASK_CODE_DISMISS_FLOATING_MENU);
	}

	public static void onStop(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
		activity.unbindService(connection);
		// Cleared by hand because Android does not call onServiceDisconnected on a normal unbind.
		service = null;
	}

	/** Shows or dismisses the floating buoy once SFService is bound. */
	private static void buoy(int code) {
		if (service != null) {
			try {
				// The task code is sent as the transaction code with an empty Parcel and no reply;
				// a RemoteException is logged and dropped.
				service.transact(code, Parcel.obtain(), null, 0);
			} catch (RemoteException e) {
				Logger.log("buoy " + code + ": " + e);
			}
		}
	}
}
