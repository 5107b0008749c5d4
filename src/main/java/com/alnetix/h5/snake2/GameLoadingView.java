package com.alnetix.h5.snake2;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** What the engine shows while the game loads: a spinner in the middle. */
public class GameLoadingView extends FrameLayout {
	public GameLoadingView(Context context) {
		super(context);
		addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
