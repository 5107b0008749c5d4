package com.belsanex.ganga.yj.usercenter;

import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;

final class PositionAnimatorListener extends AnimatorListenerAdapter {
	PositionAnimatorListener(FloatingBuoy buoy, Rect rect) { }
}
