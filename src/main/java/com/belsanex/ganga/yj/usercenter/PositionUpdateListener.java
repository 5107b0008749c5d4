/*
 * Each animation frame reads the floating view's current rect from its layout params, moves the
 * left edge to the animated Integer while keeping the top, and passes the result to updatePosition
 * with false.
 */
package com.belsanex.ganga.yj.usercenter;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/** Moves the buoy's window to each left edge of FloatingBuoy's dock animation. */
final class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private final FloatingBuoy buoy;

	PositionUpdateListener(FloatingBuoy buoy) {
		this.buoy = buoy;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		if (FloatingBuoy.floatView == null) {
			return;
		}
		Rect rect = FloatingBuoy.toRect(FloatingBuoy.floatView.getLayoutParams());
		rect.offsetTo((Integer) animation.getAnimatedValue(), rect.top);
		buoy.updatePosition(rect, false);
	}
}
