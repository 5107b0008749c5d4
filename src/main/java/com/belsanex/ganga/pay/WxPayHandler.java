/*
 * Turns WeChat pay results posted by the plugin helper into global callback reports. A message
 * with what 15 carrying a Bundle is read for its error code, error string and prepay id. Code 2 is
 * reported when errcode is 0, and code 6 otherwise, each with the error string.
 */
package com.belsanex.ganga.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsanex.ganga.base.SFPayInterface;

final class WxPayHandler extends Handler {
  WxPayHandler(WxPayManager manager) {
  }

  public final void handleMessage(Message msg) {
    try {
      // Messages with another what value, or with an obj that is not a Bundle, are ignored.
      if ((msg.what == 15) && ((msg.obj instanceof Bundle))) {
        Bundle resultBundle = (Bundle)msg.obj;
        int errcode = resultBundle.getInt("_plugin_baseresp_errcode");
        String errstr = resultBundle.getString("_plugin_baseresp_errstr");
        String prepayId = resultBundle.getString("_wxapi_payresp_prepayid");
        Log.e("ganga", "WXpay: handler: #errcode:" + errcode + " #errStr=" + errstr + " #prepayId=" + prepayId);
        // Nothing is reported when no callback listener is registered.
        if (errcode == 0) {
          if (SFPayInterface.instance().getCallbackListener() != null)
            SFPayInterface.instance().getCallbackListener().onCallBack(2, errstr);
        }
        else if (SFPayInterface.instance().getCallbackListener() != null)
          SFPayInterface.instance().getCallbackListener().onCallBack(6, errstr);
      }
    }
    catch (Throwable t)
    {
      // Any exception from reading the bundle or from the callback is printed and swallowed, so it
      // does not leave handleMessage.
      t.printStackTrace();
    }
  }
}
