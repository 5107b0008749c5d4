/*
 * Fills the window with the subclass's color and, 1.5 seconds after onCreate, calls onSplashStop;
 * the subclass decides what comes next.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Shows getBackgroundColor() for a moment, then calls onSplashStop(). */
public abstract class SFOnlineSplashActivity extends Activity {
	private static final long SPLASH_MILLIS = 1500;

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		// Posted to the main looper, so onSplashStop runs on the UI thread, and the delay starts
		// counting after setContentView.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				onSplashStop();
			}
		}, SPLASH_MILLIS);
	}
}
