package com.belsanex.cn.ganga.helper;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.usercenter.info.UserInfo;

/** The signed-in account as the game sees it, taken from UserInfo and IUtils' settings when made. */
public class SFOnlineUser {
	private final String channelUserId = String.valueOf(UserInfo.getUserId());
	private final String productCode = IUtils.getAppId(IUtils.context);
	private final String channelId = IUtils.getChannelId();
	private final String token = UserInfo.getToken();

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getToken() {
		return token;
	}
}
