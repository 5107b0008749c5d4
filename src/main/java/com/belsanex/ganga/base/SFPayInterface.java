/*
 * Starts a payment through one of several channels, chosen from bit flags in a map of pay
 * settings. pay() stores the activity and the map, then parsePayMode copies the map's entries into
 * fields. The flags in rechargeType are tested in a fixed order, and only the first match runs, so
 * a value with several bits set goes to the earliest branch. The branches start the UPPay
 * activity, send an Alipay order or a virtual coin request through ComReq, hand off to
 * ChargeManager and WebPayController, or start WeChat pay once checkPlugin finds the plugin. The
 * fields keep their values between calls, and payActivity must be set by init or pay before
 * checkPlugin or checkPackage run.
 */
package com.belsanex.ganga.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.hsifwons.agnag.online.wx.api.WXPluginHelper;
import com.belsanex.ganga.activity.UPPay;
import com.belsanex.ganga.utils.ComReq;
import com.belsanex.ganga.utils.IPW;
import com.belsanex.ganga.pay.AliPayOrderManager;
import com.belsanex.ganga.pay.Logger;
import com.belsanex.ganga.pay.PayInitializer;
import com.belsanex.ganga.pay.PayStatusReporter;
import com.belsanex.ganga.pay.AliPayOrderCallback;
import com.belsanex.ganga.pay.PayRequestCodes;
import com.belsanex.ganga.pay.VirtualCoinConfig;
import com.belsanex.ganga.pay.VirtualCoinConsumeListener;
import com.belsanex.ganga.pay.WxPayManager;
import com.belsanex.ganga.pay.WebPayController;
import com.belsanex.ganga.pay.ChargeManager;
import com.belsanex.ganga.yj.usercenter.CustomAlertBuilder;
import com.belsanex.ganga.yj.usercenter.CustomAlertDialog;

import java.util.Map;

public class SFPayInterface
{
	/**
	 * parsePayMode fills these only when the map has the key, so a key that is missing leaves the
	 * value from an earlier pay in place.
	 */
	private int chargeFee = 0;
	private String chargeDesc = "";
	private String orderId = "";
	private String appUser = "";
	private String userId = "";
	private String callbackInfo = "";
	private String callbackUrl = "";
	/**
	 * Bit flags read by pay(). 0x10 or 0x40, 0x08, 0x02 or 0x20, 0x80 and 0x100 each select a
	 * channel, and 0 selects none, so pay() returns without starting anything.
	 */
	private int rechargeType = 0;
	/**
	 * The map from the latest pay(); the virtual coin branch reads it back through instance().
	 */
	public Map payInfo = null;
	
	/**
	 * Used by genUppayIntent, checkPlugin and checkPackage; each init and each pay replaces it.
	 */
	public Activity payActivity = null;
	private static SFPayInterface instance = null;
	/**
	 * Kept so that getCallbackListener can return the listener of the latest pay.
	 */
	private YijiePayListener resultListener = null;
	
	/**
	 * Lazily creates the shared object; synchronized so two threads that call first cannot each
	 * create one.
	 */
	public static synchronized SFPayInterface instance()
	{
		if (instance == null)
		{
			instance = new SFPayInterface();
		}
		return instance;
	}
	
	public SFPayInterface()
	{
	
	}
	
	/**
	 * Stores the activity, runs PayInitializer with it, then hands the key and both URLs to
	 * IUtils.init.
	 */
	public void init(Activity activity, String appKey, String payUrl, String webUrl) 
	{
		this.payActivity = activity;
		
		PayInitializer.initialize(activity);
		
		IUtils.init(activity, appKey, payUrl, webUrl);
	}
	
	public void onNewIntent(Activity activity, Intent intent, int callbackId, Object obj)
	{
	}
	
	public void onReceiver(Context context, Intent intent)
	{
	}
	
	public void pay(Activity activity, String itemId, YijiePayListener listener, Handler mHandler, Map payInfo)
	{
		this.payActivity = activity;
		this.payInfo = payInfo; 
		// Must run before the flag tests and genUppayIntent, which read the fields it fills.
		parsePayMode(payInfo);
		resultListener = listener;
		Intent it;
		// Tested first, so a type such as 0x18 (0x10 plus 0x08) goes to UPPay and never reaches
		// Alipay.
		if ((rechargeType & 0x10) != 0 || (rechargeType & 0x40) != 0) // UPPay
		{
			it = genUppayIntent(payInfo);
			activity.startActivity(it);
		} else if ((rechargeType & 0x08) != 0) {
			AliPayOrderManager aliPayOrderManager = AliPayOrderManager.getInstance();
			aliPayOrderManager.loadParams(payInfo);
			
			PayTask task = new PayTask(activity);
			// The order string and the SDK version are written into the request packet sent under
			// the Alipay command codes, and AliPayOrderCallback gets the order manager and the
			// task so it can go on when the reply arrives.
			String orderInfo = aliPayOrderManager.buildOrder(aliPayOrderManager.orderNo);
			
			IPW sendPack = new IPW();
			sendPack.writeUTF8WithLength(orderInfo, 2);
			sendPack.writeUTF8WithLength(task.getVersion(), 2);
			Logger.log("aplipay APLIPAY_GET_ORDERID_REQ: #order:" + orderInfo + " #version:" + task.getVersion());
			
			ComReq req = new ComReq();
			req.request(activity, sendPack, PayRequestCodes.ALI_CMD, PayRequestCodes.ALI_SUB, new AliPayOrderCallback(
					aliPayOrderManager, task));
		} else if ((rechargeType & 0x02) != 0 || (rechargeType & 0x20) != 0)
		{
			ChargeManager.getInstance();
			ChargeManager.charge(payInfo);
			// The caller's listener goes to WebPayController; this method itself reports nothing
			// for this channel.
			new WebPayController(activity, listener);
		} else if ((rechargeType & 0x80) != 0) { // 微信
			// When the plugin is missing or older than the bundled one, checkPlugin shows the
			// install dialog and returns false, so this pay ends with no call to the listener and
			// must be started again.
			if (checkPlugin()) {
				WxPayManager.getInstance().startWxPay(activity, payInfo);
			}
		} else if ((rechargeType & 0x100) != 0) { // 虚拟货币
			PayStatusReporter.report(2);
			
			VirtualCoinConfig config = VirtualCoinConfig.getInstance();
			config.loadParams(instance().payInfo);
			
			// Divides charge by 100 and multiplies by rate in float, then truncates. For example,
			// charge 600 at rate 10 gives 60 coins, while charge 50 at rate 1 gives 0.5, which is
			// cut to 0.
			final int costPrice = (int) (config.charge / 100.0f * config.rate);
			
			// Zero or less ends with code 6 before any request is sent.
			if(costPrice <= 0) {
				listener.onCallBack(6, "扣除的虚拟币数量要大于1");
				return;
			}
			
			IPW sendPack = new IPW();
			// The coin count goes out as a decimal string, and VirtualCoinConsumeListener gets the
			// config, the activity and the listener to handle the reply.
			sendPack.writeUTF8WithLength(String.valueOf(costPrice), 2);
			
			ComReq req = new ComReq();
			req.request(activity, sendPack, PayRequestCodes.VIRTUAL_CMD, PayRequestCodes.VIRTUAL_SUB, new VirtualCoinConsumeListener(config, activity, listener));
		}
	}

	/**
	 * Every extra is taken from the fields that parsePayMode filled, under the same keys the map
	 * used, so a key missing from this pay carries the older value.
	 */
	public Intent genUppayIntent(Map params)
	{
		Intent intent = new Intent(payActivity, UPPay.class);
		intent.putExtra("@CHARGE", chargeFee);
		intent.putExtra("@DESC", chargeDesc);
		intent.putExtra("@ORDER", orderId);
		intent.putExtra("@TYPE", rechargeType);
		intent.putExtra("@USERID", userId);
		intent.putExtra("@APPUSER", appUser);
		intent.putExtra("@CALLBACKINFO", callbackInfo);
		intent.putExtra("@CALLBACKURL", callbackUrl);
		return intent;
	}

	public void parsePayMode(Map paras)
	{
		try
		{
			if (paras != null && paras.containsKey("@CHARGE"))
			{
				if (paras.containsKey("@CHARGE"))
				{
					// A value of the wrong type throws ClassCastException, which is caught below
					// and clears the pay type, so no channel starts with the fields of an earlier pay.
					chargeFee = ((Integer) paras.get("@CHARGE")).intValue();
				}
				if (paras.containsKey("@DESC"))
				{
					chargeDesc = (String) paras.get("@DESC");
				}
				if (paras.containsKey("@ORDER"))
				{
					orderId = (String) paras.get("@ORDER");
				}
				if (paras.containsKey("@USERID"))
				{
					userId = (String) paras.get("@USERID");
				}
				if (paras.containsKey("@APPUSER"))
				{
					appUser = (String) paras.get("@APPUSER");
				}
				if (paras.containsKey("@CALLBACKINFO"))
				{
					callbackInfo = (String) paras.get("@CALLBACKINFO");
				}
				if (paras.containsKey("@CALLBACKURL"))
				{
					callbackUrl = (String) paras.get("@CALLBACKURL");
				}
				if (paras.containsKey("@TYPE"))
				{
					// @TYPE is read last, so when an earlier cast fails, the type is never taken
					// from this map and the catch sets 0.
					rechargeType = ((Integer) paras.get("@TYPE")).intValue();
				}
			}
			else
			{
				// No map or no @CHARGE gives type 0, so pay() starts no channel.
				rechargeType = 0;
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			rechargeType = 0;
		}
	}

	/**
	 * Returns the listener of the latest pay(), or null before the first one.
	 */
	public YijiePayListener getCallbackListener()
	{
		return resultListener;
	}

	/**
	 * Static, so both outlive the activity. The builder is rebuilt when payActivity changes, and
	 * the dialog is replaced on each failed check.
	 */
	public static CustomAlertBuilder pluginInstallBuilder = null;   
	public static CustomAlertDialog pluginDialog = null;
	
	/**
	 * Returns true at once when the installed plugin version is equal to or newer than the bundled
	 * one. Otherwise it posts the install dialog to the UI thread and returns false before the
	 * user answers.
	 */
	public boolean checkPlugin()
	{
		if (WXPluginHelper.getVersionCode(payActivity) >= WXPluginHelper.getApkVersionCode(payActivity)) {
			Logger.log("already install wxplugin!!!");
			return true;
		} else {
			Logger.log("install wxplugin!!!");
		}
		
		payActivity.runOnUiThread(new Runnable() {
            public void run() {
                 // The builder is static and made again for each new activity, so the dialog is
                 // built on the activity that is paying, not on one that has finished.
                 if (pluginInstallBuilder == null || pluginInstallBuilder.context != payActivity) {
                	 CustomAlertBuilder builder = new CustomAlertBuilder(payActivity);
                	 builder.message = "是否安装微信安全支付插件？";
                	 builder.positiveText = "确定";
                	 builder.positiveListener = new CustomAlertDialog.OnClickListener()
                	    	{
                	    		@Override
                	    		public void onClick(CustomAlertDialog dialog, int which)
                	    		{
                	    			Logger.log("user install wxpayplugin ~~~");
                	    			// Only starts the install; the pay is not resumed from here.
                	    			WXPluginHelper.autoInstall(payActivity);
                	    			dialog.dismiss();
                	    		}
                	    		
                	    	};
                	 builder.negativeText = "取消";
                	 builder.negativeListener = new CustomAlertDialog.OnClickListener()
                	    	{
                	    		@Override
                	    		public void onClick(CustomAlertDialog dialog, int which)
                	    		{
                	    			Logger.log("user not install wxpayplugin ~~~");
                	    			dialog.dismiss();
                	    		}
                	    		
                	    	};
                	 // Not cancelable, so the back key and outside touches leave it open; only the
                	 // two buttons, which both dismiss, close it.
                	 builder.cancelable = false;
                	 pluginInstallBuilder = builder;
                 }
                 
                 // Closes a dialog still open from an earlier check, so only one is shown at a
                 // time.
                 if (pluginDialog != null && pluginDialog.isShowing()) {
                     pluginDialog.dismiss();
                     pluginDialog = null;
                 }
                 // build the dialog from the builder's fields
                 CustomAlertDialog alertDialog = new CustomAlertDialog(pluginInstallBuilder.context);
                 alertDialog.setCanceledOnTouchOutside(pluginInstallBuilder.cancelable);
                 alertDialog.setCancelable(pluginInstallBuilder.cancelable);
                 CustomAlertDialog.applyTitle(alertDialog, pluginInstallBuilder.title);
                 CustomAlertDialog.applyMessage(alertDialog, pluginInstallBuilder.message);
                 CustomAlertDialog.applyPositiveText(alertDialog, pluginInstallBuilder.positiveText);
                 CustomAlertDialog.applyPositiveListener(alertDialog, pluginInstallBuilder.positiveListener);
                 CustomAlertDialog.applyNegativeText(alertDialog, pluginInstallBuilder.negativeText);
                 CustomAlertDialog.applyNegativeListener(alertDialog, pluginInstallBuilder.negativeListener);
                 pluginDialog = alertDialog;
                 alertDialog.show();
            }
       });
		
		return false;
	}
	
	public boolean checkPackage(String packageName) 
	{   
        // Null or empty names return false without asking the package manager.
        // GET_UNINSTALLED_PACKAGES also lets it find an app that was removed with its data kept.
        if (packageName == null || "".equals(packageName))   
            return false;   
        try   
        {   
            payActivity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);   
            return true;   
        }   
        catch (PackageManager.NameNotFoundException e)   
        {   
            e.printStackTrace();   
            return false;   
        }   
    }   
}
