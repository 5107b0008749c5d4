package com.belsanex.ganga.usercenter.info;

/**
 * The signed-in account, kept for the whole process; 0 and empty strings while nobody is signed
 * in.
 */
public class UserInfo {
	private static long userId = 0;
	private static String nickname = "";
	private static String token = "";

	public static long getUserId() {
		return userId;
	}

	public static String getNickname() {
		return nickname;
	}

	public static String getToken() {
		return token;
	}

	public static void set(long id, String name, String sessionToken) {
		userId = id;
		nickname = name;
		token = sessionToken;
	}
}
