/*
 * Drives the floating buoy through SFService's binder task codes on a 1080 x 1920 px screen (360 x
 * 640 dp at xxhdpi, density 3). Before each test, bindAndShow resets the static state, binds the
 * service and shows the buoy. The tests then send synthetic touches to floatView. They check its
 * window layout params, the window manager's view list and the latest popup menu.
 */
package com.belsanex.ganga.yj.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.belsanex.ganga.core.SFService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FloatingBuoyTest {
	private ServiceController<SFService> service;
	private IBinder binder;
	private WindowManager windowManager;

	@Before
	public void bindAndShow() throws Exception {
		// The buoy is a process-wide singleton: start each test as a fresh process would.
		Field instance = FloatingBuoy.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// These static fields are reset as well, so no view or service from an earlier test
		// carries over.
		FloatingBuoy.floatView = null;
		SFService.mService = null;
		service = Robolectric.buildService(SFService.class).create();
		binder = service.get().onBind(new Intent());
		// The shadow of this window manager lists the views added through it, which windows()
		// reads.
		windowManager = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
		task(SFService.TASK_CODE_SHOW_FLOATING_MENU);
	}

	private void task(int code) throws Exception {
		// Task codes go through transact with an empty parcel and no reply; idling the looper then
		// runs whatever the task posted.
		binder.transact(code, Parcel.obtain(), null, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
	}

	private WindowManager.LayoutParams params() {
		return (WindowManager.LayoutParams) FloatingBuoy.floatView.getLayoutParams();
	}

	private void touch(int action, int x) {
		// Touches keep the buoy's current y, so every move is horizontal.
		FloatingBuoy.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, params().y, 0));
	}

	private void tap() {
		touch(MotionEvent.ACTION_DOWN, params().x);
		touch(MotionEvent.ACTION_UP, params().x);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void dragTo(int x) {
		touch(MotionEvent.ACTION_DOWN, params().x);
		touch(MotionEvent.ACTION_MOVE, x);
		touch(MotionEvent.ACTION_UP, x);
		// Advances the main looper by one second, so work delayed after the release runs before
		// positions are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void showTapMenuDismissAndDestroy() throws Exception {
		assertEquals(1, windows().size());
		assertEquals(150, FloatingBuoy.hotspotSize);
		assertEquals(0, params().x);
		// The buoy starts on the left edge, two fifths of the way down: 1920 * 2 / 5 = 768.
		assertEquals(1920 * 2 / 5, params().y);
		assertEquals(150, params().width);

		tap();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The first tap opens the menu with the show animation; the second tap closes it.
		assertTrue(BuoyView.menuOpen && menu.isShowing());
		assertEquals(ResourceIds.getAnimId(service.get(), "sf_floating_menu_show_anim_style"), menu.getAnimationStyle());
		tap();
		assertFalse(BuoyView.menuOpen || menu.isShowing());

		tap();
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(ResourceIds.id(service.get(), "personal")).performClick();
		// Picking personal closes the menu and starts the user center.
		assertFalse(BuoyView.menuOpen || menu.isShowing());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.belsanex.ganga.usercenter.activity.UserCenterActivity", started.getComponent().getClassName());

		task(SFService.TASK_CODE_DISMISS_FLOATING_MENU);
		// Dismiss removes the buoy's window, and show adds it back.
		assertTrue(windows().isEmpty());
		task(SFService.TASK_CODE_SHOW_FLOATING_MENU);
		assertEquals(1, windows().size());
		assertFalse(service.get().isSelf());
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// Destroying the service clears mService and removes the window.
		assertNull(SFService.mService);
		assertTrue(windows().isEmpty());
	}

	@Test
	public void releaseDocksOnlyAgainstAnEdge() {
		dragTo(465);
		// 465 + 150 / 2 = 540 puts the buoy's centre at the middle of the 1080 px width, so it
		// stays where it was dropped and docks on no side.
		assertEquals(465, params().x);
		assertEquals(DockSide.Invalid, FloatingBuoy.dockSide);
		dragTo(1050);
		// Released near the right edge, it snaps to 1080 - 150 = 930 and docks Right.
		assertEquals(1080 - 150, params().x);
		assertEquals(DockSide.Right, FloatingBuoy.dockSide);
		tap();
		// Docked right, the buoy's menu popup uses the hide animation style.
		assertEquals(ResourceIds.getAnimId(FloatingBuoy.floatView.getContext(), "sf_floating_menu_hide_anim_style"),
				shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getAnimationStyle());
	}
}
