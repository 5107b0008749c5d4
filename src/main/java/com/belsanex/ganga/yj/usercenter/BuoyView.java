package com.belsanex.ganga.yj.usercenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The buoy drawn as a solid circle (placeholder art). A move past the touch slop drags its window,
 * a release hands the last rect back with animate set so FloatingBuoy docks it, a tap opens or
 * closes the menu.
 */
public class BuoyView extends View {
	public static boolean menuOpen = false;
	public Point center;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private BuoyListener listener;
	private Rect startRect;
	private float downX;
	private float downY;
	private boolean dragging;

	public BuoyView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Redraws the shown buoy after menuOpen changed. */
	public static void refresh() {
		if (FloatingBuoy.floatView != null) {
			FloatingBuoy.floatView.invalidate();
		}
	}

	public void setBuoyListener(BuoyListener listener) {
		this.listener = listener;
	}

	public void setState(BuoyState state) {
		menuOpen = state == BuoyState.Open;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(menuOpen ? Color.rgb(255, 140, 0) : Color.rgb(30, 110, 220));
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startRect = FloatingBuoy.toRect(getLayoutParams());
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging || Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
				dragging = true;
				listener.updatePosition(movedRect(event), false);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				listener.updatePosition(movedRect(event), true);
			} else if (menuOpen) {
				listener.closeMenu(true);
			} else {
				listener.openMenu(true);
			}
			break;
		}
		return true;
	}

	private Rect movedRect(MotionEvent event) {
		Rect rect = new Rect(startRect);
		rect.offset((int) (event.getRawX() - downX), (int) (event.getRawY() - downY));
		return rect;
	}
}
