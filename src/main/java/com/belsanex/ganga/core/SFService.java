/*
 * A bound service that holds the user center binder and the floating buoy. onCreate makes the
 * buoy, and onBind creates one binder on the first bind and returns that same binder to each later
 * bind. onDestroy releases the binder. isSelf tells whether the foreground activity belongs to
 * this package and is none of the activities listed in USER_CENTER_ACTIVITY.
 */
package com.belsanex.ganga.core;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.WindowManager;

import com.belsanex.ganga.yj.usercenter.ServiceHandler;
import com.belsanex.ganga.yj.usercenter.UserCenterBinder;
import com.belsanex.ganga.yj.usercenter.FloatingBuoy;

import java.util.List;

public class SFService extends Service
{

	public boolean isShow = false;
	/**
	 * Static, so each onCreate replaces it and other code can reach it without the service object.
	 */
	public static FloatingBuoy mHotspot;
	/**
	 * Volatile so the unlocked check in onBind sees a binder that another thread has fully built.
	 */
	public static volatile UserCenterBinder mService;
	public Handler mHandler = new ServiceHandler(this);

	public static final int HANDLE_CHECK_ACTIVITY = 0;

	/**
	 * Activity class names stored as byte rows; isSelf builds a String from each row and compares
	 * it with the top activity's class name.
	 */
	public static final byte[][] USER_CENTER_ACTIVITY =
		{
			{ 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114,
					 99, 101, 110, 116, 101, 114, 46, 97, 99, 116, 105, 118, 105, 116, 121, 46, 85, 115, 101, 114, 67, 101,
					 110, 116, 101, 114, 65, 99, 116, 105, 118, 105, 116, 121 },
			{ 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114,
					 99, 101, 110, 116, 101, 114, 46, 97, 99, 116, 105, 118, 105, 116, 121, 46, 85, 115, 101, 114, 68, 101,
					 116, 97, 105, 108, 115, 65, 99, 116, 105, 118, 105, 116, 121 },
			{ 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114,
					 99, 101, 110, 116, 101, 114, 46, 97, 99, 116, 105, 118, 105, 116, 121, 46, 65, 99, 99, 111, 117, 110,
					 116, 66, 105, 110, 100, 105, 110, 103, 65, 99, 116, 105, 118, 105, 116, 121 },
			{ 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114,
					 99, 101, 110, 116, 101, 114, 46, 97, 99, 116, 105, 118, 105, 116, 121, 46, 67, 104, 97, 110, 103, 101,
					 80, 97, 115, 115, 119, 111, 114, 100, 65, 99, 116, 105, 118, 105, 116, 121 },
			{ 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114,
					 99, 101, 110, 116, 101, 114, 46, 97, 99, 116, 105, 118, 105, 116, 121, 46, 67, 117, 115, 116, 111, 109,
					 101, 114, 83, 101, 114, 118, 105, 99, 101, 65, 99, 116, 105, 118, 105, 116, 121 } };

	private ActivityManager mActivityManager;

	public static final int TASK_CODE_SHOW_FLOATING_MENU = 101110001;
	public static final int TASK_CODE_DISMISS_FLOATING_MENU = 101110002;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mHotspot = FloatingBuoy.createInstance((WindowManager) getSystemService(Context.WINDOW_SERVICE), getBaseContext());
	}

	/**
	 * 负责用户中心进程服务的资源收回，释放mService
	 */
	@Override
	public void onDestroy()
	{
		// When release throws, the field keeps the old binder, because it is cleared only after
		// release returns.
		if (mService != null)
		{
			try
			{
				mService.release();
				mService = null;
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		if (mService == null)
		{
			synchronized (this)
			{
				// Checked again inside the lock so that two binds racing past the first check
				// create only one binder.
				if (mService == null)
				{
					mService = new UserCenterBinder(this);
				}
			}
		}
		return mService;
	}

	public boolean isSelf()
	{
		if (mActivityManager == null)
		{
			// Fetched on the first call and cached for the later ones.
			mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}
		// With no running task returned, the top activity is not this package's.
		List<ActivityManager.RunningTaskInfo> mRunningActivities = mActivityManager.getRunningTasks(1);
		boolean topApp = !mRunningActivities.isEmpty() && getBaseContext().getPackageName().equals(
				mRunningActivities.get(0).topActivity.getPackageName());
		// True only when this package's activity is on top; a match with any listed row then turns
		// it false.
		if (topApp)
		{
			for (int i = 0; i < USER_CENTER_ACTIVITY.length; i++)
			{
				// Each row is turned into a String with the platform default charset on every
				// call, and the first match ends the loop.
				if (mRunningActivities.get(0).topActivity.getClassName().equals(new String(USER_CENTER_ACTIVITY[i])))
				{
					topApp = false;
					break;
				}
			}
		}
		return topApp;
	}
}
