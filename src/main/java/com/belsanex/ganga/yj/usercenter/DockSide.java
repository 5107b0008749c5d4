/*
 * Three values: the Left and Right sides, and Invalid.
 */
package com.belsanex.ganga.yj.usercenter;

public enum DockSide {
	Left, Right, Invalid
}
