/*
 * Turns the server reply to a UnionPay order-id request into a message for the activity's handler.
 * A valid order id is sent as message what 1 with the id, and anything else as what 0 with an
 * error text. The reply is read field by field in a fixed order, so the reads must stay in
 * sequence.
 */
package com.belsanex.ganga.pay;

import android.os.Message;

import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;

final class OrderIdResponseListener
  implements IHttpListener
{
  private UnionPayActivity activity;

  OrderIdResponseListener(UnionPayActivity activity)
  {
    this.activity = activity;
  }

  public final void response(boolean result, IPR retp, String notes)
  {
    Logger.log("uppay UPPAY_GET_ORDERID_RESP: # response:" + result);
    String errMsg = "获取银联订单失败";
    if (result) {
      // Reply layout: a one-byte unsigned result code, then the order id and a message, each a
      // string with a 2-byte length prefix.
      int resultCode = retp.readU8();
      String orderID = retp.readUTF8AsStringWithLength(2);
      errMsg = retp.readUTF8AsStringWithLength(2);
      Logger.log("uppay UPPAY_GET_ORDERID_RESP: #resultcode=" + resultCode + " #order=" + orderID + " #resultmsg=" + errMsg);
      if ((resultCode == 0) && (orderID != null) && (!orderID.isEmpty())) {
        Message msg = this.activity.mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = orderID;
        this.activity.mHandler.sendMessage(msg);
        return;
      }
    }
    // Reached when the request failed, the code is non-zero, or the id is null or empty. errMsg is
    // the server message if a reply was parsed, otherwise the default text.
    Message msg = this.activity.mHandler.obtainMessage();
    msg.what = 0;
    msg.obj = errMsg;
    this.activity.mHandler.sendMessage(msg);
  }
}
