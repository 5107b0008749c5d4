package com.belsanex.cn.ganga.helper;

import android.app.Activity;

public abstract class SFOnlineSplashActivity extends Activity {
	public abstract int getBackgroundColor();

	public abstract void onSplashStop();
}
