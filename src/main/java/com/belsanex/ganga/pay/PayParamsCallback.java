package com.belsanex.ganga.pay;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the pay types the server offers (u8 result, u16 count, a u8 type each) in
 * PayParamsManager as [{"paytype":N},...] and tells the listener 13 with that JSON, or 14.
 */
public final class PayParamsCallback
  implements IHttpListener
{
  private final PayParamsManager manager;
  private final YijiePayListener listener;

  public PayParamsCallback(PayParamsManager manager, YijiePayListener listener)
  {
    this.manager = manager;
    this.listener = listener;
  }

  public final void response(boolean result, IPR retp, String notes)
  {
    Logger.log("getPayParams #result=" + result + " #notes=" + notes);
    if (result && retp.readU8() == 0) {
      JSONArray types = new JSONArray();
      try {
        for (int i = retp.readU16(); i > 0 && !retp.isBad(); i--) {
          types.put(new JSONObject().put("paytype", retp.readU8()));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      this.manager.setPayParams(types.toString());
      if (this.listener != null) {
        this.listener.onCallBack(13, types.toString());
      }
      return;
    }
    if (this.listener != null) {
      this.listener.onCallBack(14, "networkerror".equals(notes) ? "网络错误" : "获取支付方式失败");
    }
  }
}
