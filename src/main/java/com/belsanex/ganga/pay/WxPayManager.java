/*
 * Starts a WeChat payment. It stores the payment fields from a parameter map and reports them to
 * PayStatusReporter. It then builds a JSON request from those fields plus app, channel and WeChat
 * settings, and passes it to the plugin helper along with a handler that receives the result. The
 * single shared instance keeps the last fields, so a map without @CHARGE reuses values from the
 * previous call.
 */
package com.belsanex.ganga.pay;

import android.app.Activity;
import android.os.Handler;

import com.hsifwons.agnag.online.wx.api.WXPluginHelper;
import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.WXfg;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WxPayManager
{
  private static WxPayManager instance = null;

  private int price = 0;
  private String desc = "";
  private String callbackInfo = "";

  private String userId = "";
  private String appUser = "";
  /**
   * The handler is created with the manager, so it is bound to the Looper of the thread that first
   * calls getInstance.
   */
  private Handler handler = new WxPayHandler(this);

  public static synchronized WxPayManager getInstance()
  {
    if (instance == null) {
      instance = new WxPayManager();
    }
    return instance;
  }

  public final boolean startWxPay(Activity activity, Map map)
  {
    try {
      // Fields are read only when @CHARGE is present. Missing keys set desc and the ids to null. A
      // @CHARGE that is not an Integer throws, and the catch below leaves the later fields
      // unchanged.
      if ((map != null) && (map.containsKey("@CHARGE"))) {
        this.desc = ((String)map.get("@DESC"));
        this.price = ((Integer)map.get("@CHARGE"));
        this.appUser = (String)map.get("@APPUSER");
        this.userId = (String)map.get("@USERID");
        this.callbackInfo = (String)map.get("@CALLBACKINFO");
        String callbackUrl = (String)map.get("@CALLBACKURL");
        // callbackUrl is not stored here; the request body reads the callback URL back from
        // PayStatusReporter.
        PayStatusReporter.setPayInfo(this.desc, this.price, this.userId, this.appUser, this.callbackInfo, callbackUrl);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    JSONObject payData = new JSONObject();
    try {
      payData.put("yjtype", IUtils.getYJPayType());
      payData.put("appid", IUtils.getMiddleAppid());
      payData.put("appkey", IUtils.getMiddleAppKey());
      payData.put("channel", IUtils.getMiddleChannelId());
      payData.put("name", this.desc);
      payData.put("price", this.price);
      payData.put("userid", this.userId);
      payData.put("appUser", this.appUser);
      payData.put("order", this.callbackInfo);
      payData.put("callback", PayStatusReporter.getCallbackUrl());
      payData.put("tradetype", PayStatusReporter.getTradeType());
      payData.put("sdkid", IUtils.getChannelId());

      // Each WeChat setting is added only when it is non-null and non-empty; otherwise its key is
      // left out of the request.
      if ((WXfg.MCHID != null) && (!WXfg.MCHID.isEmpty())) {
        payData.put("wxmchid", WXfg.MCHID);
      }
      if ((WXfg.APPID != null) && (!WXfg.APPID.isEmpty())) {
        payData.put("wxappid", WXfg.APPID);
      }
      if ((WXfg.APP_SECRET != null) && (!WXfg.APP_SECRET.isEmpty())) {
        payData.put("wxappsecret", WXfg.APP_SECRET);
      }
      if ((WXfg.APIKEY != null) && (!WXfg.APIKEY.isEmpty())) {
        payData.put("wxapikey", WXfg.APIKEY);
      }
      if ((WXfg.NOTIFY_URL != null) && (!WXfg.NOTIFY_URL.isEmpty())) {
        payData.put("wxcallback", WXfg.NOTIFY_URL);
      }
      payData.put("wxpayurl", new String(IUtils.REQUEST_SERVER_URL));
    }
    catch (JSONException e)
    {
      // If a put fails, the keys added so far remain, and the payment is still sent with that
      // partial object.
      e.printStackTrace();
    }
    // The method returns true whatever happens; the payment outcome arrives later through
    // WxPayHandler.
    WXPluginHelper.pay(activity, 1, payData.toString(), this.handler);
    return true;
  }
}
