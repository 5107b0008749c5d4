package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

/** Replacement for the TalkingData game statistics SDK. */
public class TalkingDataGA {
	public static void init(Context context, String appId, String channelId) { }
	public static void onPause(Activity activity) { }
	public static void onResume(Activity activity) { }
}
