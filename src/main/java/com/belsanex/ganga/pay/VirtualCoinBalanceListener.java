/*
 * Reports a virtual-coin balance reply to the caller's listener. A zero result code sends code 9
 * with the balance text; anything else sends code 10 with a network or failure message.
 */
package com.belsanex.ganga.pay;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;

public final class VirtualCoinBalanceListener
  implements IHttpListener
{
  public VirtualCoinBalanceListener(VirtualCoinConfig config, YijiePayListener pListener)
  {
    this.listener = pListener;
  }

  private final YijiePayListener listener;

  public final void response(boolean result, IPR retp, String notes)
  {
    Logger.log("getVirtualcoinBalance #result=" + result + " #notes=" + notes);
    String errMsg = "获取虚拟币余额失败";
    if (result) {
      // Reply: a one-byte unsigned code, then the balance and a message as strings with 2-byte
      // length prefixes. The message is read even on success.
      int resultCode = retp.readU8();
      String balance = retp.readUTF8AsStringWithLength(2);
      errMsg = retp.readUTF8AsStringWithLength(2);
      Logger.log("getVirtualcoinBalance #resultcode=" + resultCode + " #balance=" + balance + " #errorMsg=" + errMsg);
      if (resultCode == 0) {
        this.listener.onCallBack(9, balance);
        return;
      }
    }

    // The failure text is the network message when notes is "networkerror". Otherwise it is the
    // server message if a reply was parsed, or else the default text.
    if ((notes != null) && (notes.equals("networkerror")))
      this.listener.onCallBack(10, "网络错误");
    else
      this.listener.onCallBack(10, errMsg);
  }
}
