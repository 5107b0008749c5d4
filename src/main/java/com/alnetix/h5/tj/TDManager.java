/*
 * Wraps TalkingData game analytics behind one shared instance: initTD starts the SDK with the
 * fixed ids, onPause/onResume forward Activity lifecycle, and the rest report purchases and the
 * player account.
 */
package com.alnetix.h5.tj;

import android.app.Activity;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TalkingDataGA;

public class TDManager {
	private static TDManager instance = null;
	private static final String appId = "YOUR_TALKINGDATA_APP_ID";
	private static final String channelId = "YiJie";
	//用户
	private TDGAAccount user = null;

	private TDManager() {
	}

	/**
	 * Creates the instance on first call and returns that same one afterwards.
	 */
	public static TDManager getInstnce() {
		if (instance == null) {
			instance = new TDManager();
		}
		return instance;
	}

	/**
	 * 初始化
	 * @param context
	 */
	public void initTD(Activity context){
		TalkingDataGA.init(context, appId, channelId);
	}
	/**
	 * 暂停
	 * @param context
	 */
	public void onPause(Activity context){
		TalkingDataGA.onPause(context);
	}
	/**
	 * 重新启动
	 * @param context
	 */
	public void onResume(Activity context){
		TalkingDataGA.onResume(context);
	}

	/**
	 * 购买统计
	 * @param id 山#99999;1;15
	 */
	public void setPurchase(String id){
		// Expects "id;count;price", e.g. "a;2;1.5" gives id "a", count 2, price 1.5; fewer than
		// three parts or non-numeric values throw.
		String[] s=id.split(";");
		setPurchase(s[0], Integer.valueOf(s[1]), Double.valueOf(s[2]));
	}
	
	public void setPurchase(String id, int count, double price){
		TDGAItem.onPurchase(id, count, price);
	}
	
	/**
	 * 用户
	 */
	public void setUser(String id,String name){
		// Keeps the returned account so its type, fixed level 1 and name apply to it.
		user = TDGAAccount.setAccount(id);
		user.setAccountType(TDGAAccount.AccountType.TYPE1);
		user.setLevel(1);
		user.setAccountName(name);
	}
}
