/*
 * Handles the reply to a virtual-coin recharge-history request and reports to the caller's
 * listener. A zero result code with a non-zero record count hands the rest of the reply to a
 * RechargeRecordReader on a new thread, which makes one callback per record. Every failure reports
 * code 12.
 */
package com.belsanex.ganga.pay;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;

public final class RechargeListListener
  implements IHttpListener
{
  public RechargeListListener(VirtualCoinConfig config, YijiePayListener pListener)
  {
    this.listener = pListener;
  }

  private final YijiePayListener listener;

  public final void response(boolean result, IPR retp, String notes)
  {
    Logger.log("getRechargeList #result=" + result + " #notes=" + notes);
    if (result) {
      int resultCode = retp.readU8();
      if (resultCode == 0) {
        long total = retp.readU64();
        Logger.log("getRechargeList response: #resultcode=" + resultCode + " #total=" + total);
        // With no records, the caller still gets a single code-11 callback carrying an empty
        // string.
        if (total == 0L) {
          this.listener.onCallBack(11, "");
          return;
        }
        // The code and the count have already been read from retp, so the reader starts at the
        // first record.
        Thread th = new Thread(new RechargeRecordReader(this, total, retp, this.listener));
        th.start();
        return;
      }
    }
    // When notes is exactly "networkerror", a network message is reported instead of the generic
    // failure text.
    if ((notes != null) && (notes.equals("networkerror")))
      this.listener.onCallBack(12, "网络错误");
    else
      this.listener.onCallBack(12, "获取虚拟币充值记录失败");
  }
}
