/*
 * Account switching is always reported as enabled; nothing here changes it.
 */
package com.belsanex.ganga.yj.usercenter;

public class UserCenterConfig {
	public static boolean isSwitchUserEnabled() { return true; }
}
