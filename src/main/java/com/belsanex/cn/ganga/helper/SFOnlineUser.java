package com.belsanex.cn.ganga.helper;

/** The signed-in account as the game sees it, taken from UserInfo and IUtils' settings when made. */
public class SFOnlineUser {
	public SFOnlineUser() { }
	public String getChannelUserId() { return null; }
	public String getProductCode() { return null; }
	public String getChannelId() { return null; }
	public String getToken() { return null; }
}
