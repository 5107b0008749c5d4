/*
 * A single shared object that connects the game activity to the SFOnlineHelper channel SDK for
 * login, payment, role data and lifecycle forwarding. initSDK must run first, since it stores the
 * activity that toasts, login retries and the login hand-off use. login registers a listener
 * before starting the SDK login. On success, the user is kept and a query string built from the
 * user's product code, channel id, user id and token is passed to the activity's loginGame. A
 * failure shows a toast and retries, and a logout restarts login. pay needs a logged-in user and
 * includes the role code saved by setRoleInfo.
 */
package com.alnetix.h5.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.alnetix.h5.snake2.H5SnakeAndroidProj2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKYiJie{
	/**
	 * Channel label written as the first field of the custom string that pay sends.
	 */
	public final String channel = "YiJie";
	//充值成功操作 该地址用于平台方查询充值结果时使用
	public static final String CP_PAY_SYNC_URL = "http://203.0.113.10:3002/yijie/pay";
	
	public final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
	/**
	 * Listeners reach the shared state through this static field rather than through the object
	 * that created them.
	 */
	private static SDKYiJie instance = null;
	
	/**
	 * Set only by initSDK; addAlert, LoginCheck and loginFailed use it, so they depend on initSDK
	 * having run.
	 */
	private H5SnakeAndroidProj2 activity = null;
	/**
	 * Non-null between a login success and a later failure or logout; pay refuses to order while
	 * it is null.
	 */
	private SFOnlineUser user = null;
	/**
	 * Role code from setRoleInfo; until that runs, string concatenation in pay writes the text
	 * null in its place.
	 */
	private String playerId = null;
	private SDKYiJie(){
	}
	public void addAlert(String value){
		Toast.makeText(activity,value, Toast.LENGTH_SHORT).show();
	}
	public static SDKYiJie getInstnce(){
		if(instance == null){
			instance = new SDKYiJie();
		}
		return instance;
	}
	public void initSDK(H5SnakeAndroidProj2 context){
		activity = context;
		SFOnlineHelper.onCreate(context);
	}
	//登录接口
	public void login(final Activity con){
		// The listener is installed before SFOnlineHelper.login so that the login's result reaches
		// these callbacks.
		SFOnlineHelper.setLoginListener(con, new SFOnlineLoginListener() {
			@Override
			public void onLoginSuccess(SFOnlineUser status, Object customParams) {
				SDKYiJie.instance.user = status;
				SDKYiJie.instance.LoginCheck(status);
			}
			@Override
			public void onLoginFailed(String status, Object customParams) {
				SDKYiJie.instance.user = null;
				SDKYiJie.instance.loginFailed();
			}

			@Override
			public void onLogout(Object customParams) {
				// A logout clears the user and immediately starts a new login with the same
				// activity.
				SDKYiJie.instance.user = null;
				SDKYiJie.instance.login(con);
			}
		});
		SFOnlineHelper.login(con, "Login");
	}
	//平台login valid 
	private void LoginCheck(SFOnlineUser status){
		if(status != null){
			String uid = status.getChannelUserId();
			String param = createLoginURL(status);
			// createLoginURL returns null when any encoding step throws, and in that case
			// loginGame is not called at all.
			if(param != null){
				//第一个以@区分userId.
				param = uid +"@"+ param;
				activity.loginGame(param);
			}
		}
	}
	//创建验证地址
	private String createLoginURL(SFOnlineUser status){
		String ret = null;
		try{
			// Each value is URL-encoded as UTF-8, so characters such as & or = inside a token
			// cannot break the parameter list.
			ret =  "?app="+URLEncoder.encode(status.getProductCode(),"utf-8")
					+"&sdk="+URLEncoder.encode(status.getChannelId(), "utf-8")
					+"&uin="+URLEncoder.encode(status.getChannelUserId(), "utf-8")
					+"&sess="+URLEncoder.encode(status.getToken(), "utf-8");
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	private String executeHttpGet(String _url){
		URL url = null;
		HttpURLConnection con = null;
		InputStreamReader in = null;
		String result = null;
		try {
            url = new URL(_url);
            con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(5000);
            in = new InputStreamReader(con.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuffer strBuffer = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }
            result = strBuffer.toString();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            if (con != null) {
                con.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		return result;
	}
	private void loginFailed(){
		addAlert("登录失败");
		// Retries with the activity stored by initSDK, so repeated failures repeat the toast and
		// retry cycle.
		login(activity);
	}
	public void onResume(Activity con){
		SFOnlineHelper.onResume(con);
	}
	public void onStop(Activity con){
		SFOnlineHelper.onStop(con);
	}
	public void onRestart(Activity con){
		SFOnlineHelper.onRestart(con);
	}
	public void onPause(Activity con){
		SFOnlineHelper.onPause(con);
	}
	public void onDestroy(Activity con){
		SFOnlineHelper.onDestroy(con);
	}
	//充值接口
	public void pay(final Activity con, int price){
		if(SDKYiJie.instance.user != null){
			//"钻石"为商品名称
			SFOnlineHelper.pay(con, price*100, "钻石", 1, "" + this.channel + "*"+SDKYiJie.instance.playerId+"*"+price,
					CP_PAY_SYNC_URL, new SFOnlinePayResultListener() {
				@Override
				public void onFailed(String message) {
					SDKYiJie.instance.addAlert("订单请求失败！");
				}
				
				@Override
				public void onSuccess(String message) {
					SDKYiJie.instance.addAlert("订单请求成功！");
				}
				
				@Override
				public void onOderNo(String message) {
				}
			});
		}else{
			SDKYiJie.instance.addAlert("未登录！");
		}
	}
	//通用参数设置 
	public void setRoleInfo(Activity con, String roleCode, String RoleName)throws JSONException{
		// playerId is stored first so that later pay calls carry this role code; level, zone, VIP
		// and balance are fixed values.
		this.playerId = roleCode;
		SFOnlineHelper.setRoleData(con,roleCode,RoleName, "1", "1", "大区");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("roleId",roleCode);
		jsonObject.put("roleName",RoleName);
		jsonObject.put("roleLevel","1");
		jsonObject.put("zoneId", "1");
		jsonObject.put("zoneName", "大区");
		jsonObject.put("balance", "0");
		jsonObject.put("vip", "1");
		jsonObject.put("partyName", "无帮派");
		jsonObject.put("roleCTime","22222222");
		jsonObject.put("roleLevelMTime","54456556");
		// The same JSON is reported under three event keys, one call for each.
		SFOnlineHelper.setData(con, "createrole",jsonObject.toString());
		SFOnlineHelper.setData(con, "levelup",jsonObject.toString());
		SFOnlineHelper.setData(con, "enterServer",jsonObject.toString());
	}
}
