/*
 * Walks through the game by hand, from splash to the buoy's menu, printing each step instead of
 * asserting, against a server on a fixed port. It follows the same path as GameShellTest: register
 * the service binder, run the splash for two seconds, build the game from the splash's intent,
 * send 101 and sign in, then tap the buoy and dump the popup's view tree.
 */
package com.alnetix.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnetix.h5.sdk.H5GameYiJieMain;
import com.alnetix.h5.snake2.H5SnakeAndroidProj2;
import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.usercenter.activity.LoginAndRegisterActivity;
import com.belsanex.ganga.yj.usercenter.FloatingBuoy;

import java.time.Duration;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

/**
 * Starts the game in its host, on request only:
 * mvn -q test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 * The server stand-in runs on 127.0.0.1:18080 (the manifest's setting) with one account, player01.
 * The host's part for the app's bind of SFService is done here: the service is created and its
 * binder handed out, as a device would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		// No meta-data override is made here, so the server must listen on the port the manifest
		// already names.
		SdkServer server = new SdkServer().start(18080);
		// The finally stops the server even when a step throws, which frees the fixed port for the
		// next run.
		try {
			server.addAccount("player01", "secret01", "Player One");
			// Registered before the splash so the game's bind gets this service's binder.
			SFService service = Robolectric.buildService(SFService.class).create().get();
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
					new ComponentName(service, SFService.class), service.onBind(new Intent()));
			H5GameYiJieMain splash = Robolectric.buildActivity(H5GameYiJieMain.class).setup().get();
			View shown = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
			// %08X prints the colour as eight hex digits, alpha first: opaque black shows as
			// FF000000.
			System.out.printf("splash: colour #%08X%n", ((ColorDrawable) shown.getBackground()).getColor());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Intent next = shadowOf(splash).getNextStartedActivity();
			System.out.println("splash finished: " + splash.isFinishing() + ", opened " + next.getComponent().getClassName());
			// Built from the splash's own intent, as the system would start it.
			H5SnakeAndroidProj2 game = Robolectric.buildActivity(H5SnakeAndroidProj2.class, next).setup().get();
			System.out.println("game activity shows:");
			print(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0), "  ");
			EgretGameEngine engine = EgretGameEngine.current;
			System.out.println("engine options: " + engine.options);
			System.out.println("engine loading view: " + engine.loadingView.getClass().getName());
			System.out.println("engine interfaces: " + engine.interfaces.keySet());
			System.out.println("engine state: " + engine.state);
			System.out.println("JS sends 101 (login); the login screen opens; signing in as player01");
			engine.callNative("sendToNative", "101");
			Intent login = shadowOf(game).getNextStartedActivity();
			LoginAndRegisterActivity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class, login).setup().get();
			((TextView) find(screen, "username_input")).setText("player01");
			((TextView) find(screen, "password_input")).setText("secret01");
			find(screen, "btn_login").performClick();
			// Up to 100 polls of 50 ms; the run goes on even if the screen never finishes.
			for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("engine messages to JS: " + engine.messages);
			// Set once sign-in has shown the buoy; if it has not, this is null and the next line
			// throws.
			View buoy = FloatingBuoy.floatView;
			// Window layout params, so x and y give the buoy's place on screen.
			WindowManager.LayoutParams window = (WindowManager.LayoutParams) buoy.getLayoutParams();
			System.out.println("buoy window: at x=" + window.x + " y=" + window.y + ", " + window.width + "x" + window.height
					+ ", docked " + FloatingBuoy.dockSide + " (screen " + FloatingBuoy.getScreenWidth() + " wide)");
			// A down and an up at the same point, with no movement between them, make a tap.
			buoy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, window.x, window.y, 0));
			buoy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, window.x, window.y, 0));
			// Runs the main looper so work posted by the tap is done before the popup is read.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("tapped the buoy; its menu shows:");
			print(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "  ");
		} finally {
			server.stop();
		}
	}

	private static View find(Activity activity, String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	/**
	 * Depth first: each level indents two more spaces, and TextViews also show their text in
	 * quotes.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
