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
      if ((map != null) && (map.containsKey("@CHARGE"))) {
        this.desc = ((String)map.get("@DESC"));
        this.price = ((Integer)map.get("@CHARGE"));
        this.appUser = (String)map.get("@APPUSER");
        this.userId = (String)map.get("@USERID");
        this.callbackInfo = (String)map.get("@CALLBACKINFO");
        String callbackUrl = (String)map.get("@CALLBACKURL");
        PayStatusReporter.setPayInfo(this.desc, this.price, this.userId, this.appUser, this.callbackInfo, callbackUrl);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    JSONObject mdataLocal = new JSONObject();
    try {
      mdataLocal.put("yjtype", IUtils.getYJPayType());
      mdataLocal.put("appid", IUtils.getMiddleAppid());
      mdataLocal.put("appkey", IUtils.getMiddleAppKey());
      mdataLocal.put("channel", IUtils.getMiddleChannelId());
      mdataLocal.put("name", this.desc);
      mdataLocal.put("price", this.price);
      mdataLocal.put("userid", this.userId);
      mdataLocal.put("appUser", this.appUser);
      mdataLocal.put("order", this.callbackInfo);
      mdataLocal.put("callback", PayStatusReporter.getCallbackUrl());
      mdataLocal.put("tradetype", PayStatusReporter.getTradeType());
      mdataLocal.put("sdkid", IUtils.getChannelId());

      if ((WXfg.MCHID != null) && (!WXfg.MCHID.isEmpty())) {
        mdataLocal.put("wxmchid", WXfg.MCHID);
      }
      if ((WXfg.APPID != null) && (!WXfg.APPID.isEmpty())) {
        mdataLocal.put("wxappid", WXfg.APPID);
      }
      if ((WXfg.APP_SECRET != null) && (!WXfg.APP_SECRET.isEmpty())) {
        mdataLocal.put("wxappsecret", WXfg.APP_SECRET);
      }
      if ((WXfg.APIKEY != null) && (!WXfg.APIKEY.isEmpty())) {
        mdataLocal.put("wxapikey", WXfg.APIKEY);
      }
      if ((WXfg.NOTIFY_URL != null) && (!WXfg.NOTIFY_URL.isEmpty())) {
        mdataLocal.put("wxcallback", WXfg.NOTIFY_URL);
      }
      mdataLocal.put("wxpayurl", new String(IUtils.REQUEST_SERVER_URL));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    WXPluginHelper.pay(activity, 1, mdataLocal.toString(), this.handler);
    return true;
  }
}
