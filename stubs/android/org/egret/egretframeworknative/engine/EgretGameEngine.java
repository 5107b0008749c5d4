package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

/** Stand-in for the Egret game engine (a game engine is not rebuilt). */
public class EgretGameEngine {
	public void game_engine_set_options(HashMap<String, Object> options) { }
	public void game_engine_set_loading_view(View view) { }
	public void setRuntimeInterface(String name, IRuntimeInterface callback) { }
	public void game_engine_init(Context context) { }
	public View game_engine_get_view() { return null; }
	public void callEgretInterface(String name, String message) { }
	public void game_engine_onPause() { }
	public void game_engine_onResume() { }
	public void game_engine_onStop() { }
}
