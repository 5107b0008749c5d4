/*
 * Handles the reply to a virtual-coin spend request. A zero result code shows a success toast and
 * reports code 2 with an empty string. Any other outcome shows a toast and reports code 6 with a
 * network or failure message.
 */
package com.belsanex.ganga.pay;

import android.app.Activity;
import android.widget.Toast;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;

public final class VirtualCoinConsumeListener
  implements IHttpListener
{
  public VirtualCoinConsumeListener(VirtualCoinConfig config, Activity activity, YijiePayListener pListener)
  {
    this.activity = activity;
    this.listener = pListener;
  }

  private final Activity activity;
  private final YijiePayListener listener;

  public final void response(boolean result, IPR retp, String notes)
  {
    Logger.log("VirtualcoinConsume #result=" + result + " #notes=" + notes);
    String errMsg = "扣除虚拟币失败";
    if (result)
    {
      // Reply: a one-byte unsigned code, then a trade id and a message, both strings with 2-byte
      // length prefixes.
      int resultCode = retp.readU8();
      String tradeID = retp.readUTF8AsStringWithLength(2);
      errMsg = retp.readUTF8AsStringWithLength(2);
      Logger.log("VirtualcoinConsume #resultcode=" + resultCode + " #tradeid=" + tradeID + " #errorMsg=" + errMsg);
      if (resultCode == 0) {
        // Toast.makeText needs a thread with a Looper, so this response must be delivered on one,
        // such as the UI thread.
        Toast.makeText(this.activity, "扣除虚拟币成功", Toast.LENGTH_LONG).show();
        this.listener.onCallBack(2, "");
        return;
      }
    }

    // Failure covers both a failed request and a non-zero code. On a network error, any parsed
    // server message is ignored.
    if ((notes != null) && (notes.equals("networkerror")))
    {
      Toast.makeText(this.activity, "网络错误", Toast.LENGTH_LONG).show();
      this.listener.onCallBack(6, "网络错误");
    } else {
      Toast.makeText(this.activity, errMsg, Toast.LENGTH_LONG).show();
      this.listener.onCallBack(6, errMsg);
    }
  }
}
