package com.belsanex.cn.ganga.helper;

public class SFOnlineUser {
	public String getChannelUserId() { return null; }
	public String getProductCode() { return null; }
	public String getChannelId() { return null; }
	public String getToken() { return null; }
}
