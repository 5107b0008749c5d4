package org.egret.egretframeworknative.engine;

/** Stand-in for the Egret engine's JS callback type (game engine, not rebuilt). */
public interface IRuntimeInterface {
	void callback(String message);
}
