/*
 * Static entry points for the payment flow. init, pay, onNewIntent and onReceiver pass straight
 * through to the SFPayInterface singleton. The query methods each build a request body with a new
 * IPW and send it through a new ComReq, tagged with a request and response code pair from
 * PayRequestCodes. Replies go to a listener that wraps a shared config singleton and the caller's
 * YijiePayListener, so results arrive through callbacks, not return values. getPayParams and
 * getVCOpenInfo read ids through IUtils, which fall back to defaults when IUtils holds no context.
 */
package com.belsanex.ganga.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.belsanex.ganga.utils.ComReq;
import com.belsanex.ganga.utils.IPW;
import com.belsanex.ganga.pay.PayOrderCreator;
import com.belsanex.ganga.pay.PayParamsCallback;
import com.belsanex.ganga.pay.PayParamsManager;
import com.belsanex.ganga.pay.PayRequestCodes;
import com.belsanex.ganga.pay.RechargeListListener;
import com.belsanex.ganga.pay.VirtualCoinBalanceListener;
import com.belsanex.ganga.pay.VirtualCoinConfig;
import com.belsanex.ganga.pay.VirtualCoinOpenListener;

import java.util.Map;

public class SFOnlinePayHelper {
	
	/**
	 * 实例化支付助手
	 */
	public static void init( final Activity activity, final String app_key, final String pay_url, final String web_url ) {
		
		SFPayInterface.instance().init(activity, app_key, pay_url, web_url);
	}
	
	/**
	 * 获取一键支付列表参数
	 * @param context
	 * @param listener
	 */
	public static void getPayParams(final Activity context, final YijiePayListener listener) {
		
		PayParamsManager pay_params_manager = PayParamsManager.getInstance();
		
		IPW ipw = new IPW();
		// The body is the middle app id as decimal text; in this class every string field is
		// written with writeUTF8WithLength and the argument 2.
		ipw.writeUTF8WithLength("" + IUtils.getMiddleAppid(), 2);
		ComReq conn = new ComReq();
		// This request overload takes no boolean, unlike the three virtual-coin queries below,
		// which pass false.
		conn.request( context, ipw, PayRequestCodes.PAY_PARAMS_REQ, PayRequestCodes.PAY_PARAMS_RESP, new PayParamsCallback(pay_params_manager, listener) );
	}
	
	public static void pay(Activity context, String itemId, YijiePayListener listener, Handler handler, Map<String, Object> extendParams) {
		SFPayInterface.instance().pay(context, itemId, listener, handler, extendParams);
	}
	
	public static void onNewIntent( Activity context, Intent param, int requestCode, Object resultCode ) {
		SFPayInterface.instance().onNewIntent(context, param, requestCode, resultCode);	
	}
	
	public static void createOrder( final Activity context, final PayInfo product, final DoAfter listener ) {
		// Posts order creation to the UI thread so callers on any thread can use it; the two
		// trailing arguments are always empty strings.
		context.runOnUiThread( new Runnable() {
			@Override
			public void run() {
		        new PayOrderCreator().create( context, listener, product, "", "" );
			}
		});
	}
	
	public static void onReceiver(Context context, Intent intent) {
		SFPayInterface.instance().onReceiver(context, intent);
	}
	
	//-----------------------虚拟币查询------------------------------
	public static void getBalance(final Activity context, final String openId, final YijiePayListener listener) {
		
		// The body holds only the openId, and VirtualCoinBalanceListener handles the reply.
		VirtualCoinConfig config = VirtualCoinConfig.getInstance();
		
		IPW ipw = new IPW();
		ipw.writeUTF8WithLength(openId, 2);
		ComReq conn = new ComReq();
		conn.request( context, false, ipw, 
		              PayRequestCodes.BALANCE_REQ, 
		              PayRequestCodes.BALANCE_RESP, 
		              new VirtualCoinBalanceListener(config, listener) );
	}
	
	public static void getRechargeRecord(final Activity context, final String openId, final int month, final YijiePayListener listener) {
		VirtualCoinConfig config = VirtualCoinConfig.getInstance();
		
		// Fields are written in this order: openId, then month and a constant 0, each through
		// writeU8.
		IPW ipw = new IPW();
		ipw.writeUTF8WithLength(openId, 2);
		ipw.writeU8(month);
		ipw.writeU8(0);
		ComReq conn = new ComReq();
		conn.request( context, false, ipw, 
		              PayRequestCodes.RECHARGE_LIST_REQ, 
		              PayRequestCodes.RECHARGE_LIST_RESP, 
		              new RechargeListListener( config, listener) );
	}
	
	public static void getVCOpenInfo(final Activity context, final YijiePayListener listener) {
		VirtualCoinConfig config = VirtualCoinConfig.getInstance();
		
		IPW ipw = new IPW();
		// Sends the channel id from manifest meta-data, or the default text when it is absent or
		// IUtils has no context.
		ipw.writeUTF8WithLength(IUtils.getChannelId(), 2);
		ComReq conn = new ComReq();
		conn.request( context, false, ipw, 
		              PayRequestCodes.VC_OPEN_REQ, 
		              PayRequestCodes.VC_OPEN_RESP, 
		              new VirtualCoinOpenListener(config,listener) );
	}
}
