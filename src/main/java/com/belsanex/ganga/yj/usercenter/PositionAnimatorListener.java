package com.belsanex.ganga.yj.usercenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;

/** Snaps the buoy to the released rect once the dock animation ends. */
final class PositionAnimatorListener extends AnimatorListenerAdapter {
	private final FloatingBuoy buoy;
	private final Rect rect;

	PositionAnimatorListener(FloatingBuoy buoy, Rect rect) {
		this.buoy = buoy;
		this.rect = rect;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (FloatingBuoy.floatView != null) {
			buoy.updatePosition(rect, false);
		}
	}
}
