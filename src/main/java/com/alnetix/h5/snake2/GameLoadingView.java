package com.alnetix.h5.snake2;

import android.content.Context;
import android.widget.FrameLayout;

public class GameLoadingView extends FrameLayout {
	public GameLoadingView(Context context) {
		super(context);
	}
}
