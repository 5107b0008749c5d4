/*
 * Shows a draggable round button in a system overlay window, plus a popup menu beside it that
 * opens user-center pages. createInstance must be called before the other methods, because it
 * fills the static window manager and context they all use. showFloatingView adds a square
 * BuoyView once and registers this object as its listener. The view reports drags through
 * updatePosition, which clamps the new rectangle to the screen and then either applies it and
 * records the docked side, or animates the x position. openMenu places a PopupWindow next to the
 * button according to the docked side.
 */
package com.belsanex.ganga.yj.usercenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belsanex.ganga.pay.Logger;
import com.belsanex.ganga.usercenter.SFUserCenter;

public final class FloatingBuoy implements View.OnClickListener, BuoyListener {

    /**
     * Side of the square button in pixels, set to 50dp by the constructor.
     */
    public static int hotspotSize = 0;
	public static BuoyView floatView;
	private static FloatingBuoy instance;
	public static BuoyState state;
	public static DockSide dockSide;
	public static int positionX = 0;
	public static int positionY = 10;

	private PopupWindow menuWindow;
	
	private static WindowManager windowManager;
	private static Context context;

	/**
	 * Returns null, after logging, until createInstance has run.
	 */
	public static FloatingBuoy getInstance() {
		if(instance == null) {
			Logger.log("Please create hotspot first");
		}
		return instance;
	}

	private FloatingBuoy(WindowManager wm, Context con) {
		windowManager = wm;
		context = con;
		state = BuoyState.Close;
		dockSide = DockSide.Left;
		hotspotSize = dpToPx(50, con);
		// Starts the button two fifths down the screen, for example 768 on a 1920-pixel-high
		// display.
		positionY = getScreenHeight() * 2 / 5;
	}

	/**
	 * Arguments passed after the first call are ignored, and the instance made on the first call
	 * is returned.
	 */
	public static FloatingBuoy createInstance(WindowManager wm, Context con) {
		if(instance == null) {
			instance = new FloatingBuoy(wm, con);
		}
		return instance;
	}

	public void showFloatingView() {
		Logger.log("BuoyWindow showFloatingView");
		// The view is built only once; later calls just mark the menu closed and refresh the view.
		if (floatView == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.width = hotspotSize;
			params.height = hotspotSize;
			params.x = positionX;
			params.y = positionY;

			floatView = new BuoyView(
					context);
			//拖动监听
			floatView.setBuoyListener(this);
			windowManager.addView(floatView, params);
			floatView.center = new Point(hotspotSize/2, hotspotSize/2);
			state = BuoyState.Close;
		}
		BuoyView.menuOpen = false;
		BuoyView.refresh();
	}

	public void hideFloatingView() {
		Logger.log("BuoyWindow hideFloatingView");
		if (floatView != null) {
			// The menu is dismissed with its hide animation before the button is removed.
			if(menuWindow != null) {
				int animRes = ResourceIds.getAnimId(context, "sf_floating_menu_hide_anim_style");
				menuWindow.setAnimationStyle(animRes);
				menuWindow.dismiss();
			}
			windowManager.removeView(floatView);
			// Cleared so that a later showFloatingView builds the view again.
			floatView = null;
		}
	}

	public static boolean isFloatingViewShown() {
		return floatView != null;
	}

	@Override
	public void updatePosition(Rect rect, boolean animate) {
		// Remember prev rect before changing our layout params
		WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) floatView
				.getLayoutParams();
		// The old rectangle is captured before the params change, because the animation starts
		// from its left edge.
		Rect prevRect = toRect(layoutParams);

		layoutParams.x = rect.left;
		layoutParams.y = rect.top;

		layoutParams.width = rect.width();
		layoutParams.height = rect.height();
		if (layoutParams.x < 0)
			layoutParams.x = 0;
		if (layoutParams.y < 0)
			layoutParams.y = 0;
		// For example, a screen width of 1080, a width of 150 and x of 1000 are pulled back to x
		// 930.
		if (layoutParams.x + layoutParams.width > getScreenWidth())
			layoutParams.x = getScreenWidth() - layoutParams.width;
		if (layoutParams.y + layoutParams.height > getScreenHeight())
			layoutParams.y = getScreenHeight() - layoutParams.height;

		// No animation happens when none is asked for or the left edge did not move; the view is
		// placed at once and its center is set to screen coordinates.
		if (!animate || Math.abs(prevRect.left - rect.left) <= 0) {
			snapToEdge(layoutParams);

			prevRect = toRect(layoutParams);
			floatView.center.x = prevRect.centerX();
			floatView.center.y = prevRect.centerY();

			return;
		}

		// Snap to edge after animation
		ValueAnimator valueAnimator = ValueAnimator.ofInt(
                prevRect.left,
                rect.left);
		valueAnimator.addUpdateListener(new PositionUpdateListener(this));
		valueAnimator.addListener(new PositionAnimatorListener(this, rect));

		valueAnimator.setDuration(500);
		valueAnimator.start();
	}

	private void snapToEdge(WindowManager.LayoutParams layoutParams) {
		// Uses the clamped params: x 0 docks Left, and x 930 with width 150 on a 1080 screen docks
		// Right; anything else is Invalid.
		if (layoutParams.x == 0) {
			dockSide = DockSide.Left;
		} else if (layoutParams.x + layoutParams.width == getScreenWidth()) {
			dockSide = DockSide.Right;
		} else {
			dockSide = DockSide.Invalid;
		}
		windowManager.updateViewLayout(floatView, layoutParams);
	}

	@Override
	public void openMenu(boolean animate) {
		BuoyView.menuOpen = true;
		int xPosition = 0;
		int yPosition = 0;
		int gravity = Gravity.RIGHT;
		int animRes = 0;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int menuLayoutId = ResourceIds.layout(context, "belsanex_floating_menu");
		View contentView = inflater.inflate(menuLayoutId, null);
		// 设置按钮的点击事件
		contentView.findViewById(ResourceIds.id(context, "personal")).setOnClickListener(this);
		contentView.findViewById(ResourceIds.id(context, "uservice")).setOnClickListener(this);

		// The popup is made exactly as tall as the button.
		menuWindow = new PopupWindow(contentView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				floatView.getHeight());

		// A right-docked button uses RIGHT gravity; other sides use LEFT gravity at the button's
		// right edge, and yPosition stays 0.
		if (dockSide == DockSide.Right) {
			gravity  = Gravity.RIGHT;
			xPosition = floatView.getLeft() + floatView.getWidth();
			animRes = ResourceIds.getAnimId(context, "sf_floating_menu_hide_anim_style");
		} else {
			gravity = Gravity.LEFT;
			xPosition = floatView.getRight();
			animRes = ResourceIds.getAnimId(context, "sf_floating_menu_show_anim_style");
		}
		menuWindow.setAnimationStyle(animRes);
		Log.i("Hotspot", "openHot at xPosition = " + xPosition + ", yPosition = " + yPosition);
		menuWindow.showAtLocation(floatView, gravity, xPosition, yPosition);
		floatView.setState(BuoyState.Open);
	}

	@Override
	public void closeMenu(boolean animate) {
		// Depends on openMenu having created menuWindow before this is called.
		menuWindow.dismiss();
		floatView.setState(BuoyState.Close);
	}

	public static int getScreenWidth() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	static private int getScreenHeight() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	private static int dpToPx(int dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel, so 50dp at density 2.75 gives 137.5 + 0.5, which
		// becomes 138.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Window params give x and y, RelativeLayout params give margins, and any other params give a
	 * rectangle at the origin with the params' size.
	 */
	public static Rect toRect(ViewGroup.LayoutParams lp) {
		if (lp instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams slp = (WindowManager.LayoutParams) lp;
			return new Rect(slp.x, slp.y, slp.x + slp.width, slp.y + slp.height);
		}
		if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;

			return new Rect(rlp.leftMargin, rlp.topMargin, rlp.leftMargin
					+ rlp.width, rlp.topMargin + rlp.height);
		}

		return new Rect(0, 0, lp.width, lp.height);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Resource ids are looked up by name on each click; any click closes the menu, even one
		// that matches neither id.
		if (id == ResourceIds.id(context, "personal")) {
			SFUserCenter.instance().viewUserInfo(this.floatView.getContext());
		} else if (id == ResourceIds.id(context, "uservice")) {
			SFUserCenter.instance().userService(this.floatView.getContext());
		}
		closeMenu(true);
	}
}
