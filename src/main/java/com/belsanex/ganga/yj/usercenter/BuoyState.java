/*
 * The menu state; BuoyView.setState sets menuOpen to true only for Open.
 */
package com.belsanex.ganga.yj.usercenter;

public enum BuoyState {
	Open, Close
}
