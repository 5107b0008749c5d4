package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Egret game engine (a game engine is not rebuilt). It runs no game: its view is
 * a plain frame holding the loading view, and it keeps what the activity hands it where a run can
 * read it. The latest engine made is {@link #current}; {@link #callNative} calls a registered
 * interface as the game's JS side would.
 */
public class EgretGameEngine {
	public static EgretGameEngine current;

	public HashMap<String, Object> options;
	public View loadingView;
	public final Map<String, IRuntimeInterface> interfaces = new HashMap<String, IRuntimeInterface>();
	/** "created", then "paused", "resumed" or "stopped". */
	public String state = "created";
	/** Every message sent to JS, as "interface message". */
	public final List<String> messages = new ArrayList<String>();
	private FrameLayout view;

	public EgretGameEngine() {
		current = this;
	}

	public void game_engine_set_options(HashMap<String, Object> options) {
		this.options = options;
	}

	public void game_engine_set_loading_view(View view) {
		loadingView = view;
	}

	public void setRuntimeInterface(String name, IRuntimeInterface callback) {
		interfaces.put(name, callback);
	}

	public void game_engine_init(Context context) {
		view = new FrameLayout(context);
		if (loadingView != null) {
			view.addView(loadingView);
		}
	}

	public View game_engine_get_view() {
		return view;
	}

	public void callEgretInterface(String name, String message) {
		messages.add(name + " " + message);
	}

	/** What the game's JS does: calls the native interface registered under name. */
	public void callNative(String name, String message) {
		interfaces.get(name).callback(message);
	}

	public void game_engine_onPause() {
		state = "paused";
	}

	public void game_engine_onResume() {
		state = "resumed";
	}

	public void game_engine_onStop() {
		state = "stopped";
	}
}
