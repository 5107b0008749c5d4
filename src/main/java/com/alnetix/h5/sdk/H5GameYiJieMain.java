/*
 * A splash screen on a black background that, when the splash stops, opens the game activity and
 * finishes itself so Back cannot return to it.
 */
package com.alnetix.h5.sdk;

import android.content.Intent;
import android.graphics.Color;

import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;
import com.alnetix.h5.snake2.H5SnakeAndroidProj2;

public class H5GameYiJieMain extends SFOnlineSplashActivity {

	@Override
	public int getBackgroundColor() {
		return Color.BLACK;
	}

	@Override
	public void onSplashStop() {
		// 进入下一个Activity
		Intent intent = new Intent(this, H5SnakeAndroidProj2.class);
		this.startActivity(intent);
		this.finish();
	}
}
