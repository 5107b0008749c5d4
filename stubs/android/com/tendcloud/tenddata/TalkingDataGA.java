package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the TalkingData game statistics SDK (not served here): it sends nothing and
 * keeps what the game reports where a run can read it.
 */
public class TalkingDataGA {
	public static String appId;
	public static String channelId;
	/** Session starts and ends: "resume Activity" / "pause Activity", oldest first. */
	public static final List<String> sessions = new ArrayList<String>();

	public static void init(Context context, String appId, String channelId) {
		TalkingDataGA.appId = appId;
		TalkingDataGA.channelId = channelId;
	}

	public static void onPause(Activity activity) {
		sessions.add("pause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		sessions.add("resume " + activity.getClass().getSimpleName());
	}
}
