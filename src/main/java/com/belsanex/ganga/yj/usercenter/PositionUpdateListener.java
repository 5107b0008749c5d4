package com.belsanex.ganga.yj.usercenter;

import android.animation.ValueAnimator;

final class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	PositionUpdateListener(FloatingBuoy buoy) { }
	public void onAnimationUpdate(ValueAnimator animation) { }
}
