/*
 * Handles the server's answer to an Alipay order request by reading the result, the signed order
 * and the message from IPR in that order. On success it runs PayTask.pay on a new thread, because
 * that call blocks. Every outcome goes through callBack, which posts to the main looper and looks
 * up the listener from SFPayInterface only when the post runs.
 */
package com.belsanex.ganga.pay;

import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.belsanex.ganga.base.SFPayInterface;
import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;

/**
 * Takes the server's signed order (u8 result, the signed order, a message) and pays it through
 * PayTask off the main thread; the pay listener hears 2 (status 9000), 5 (6001) or 6.
 */
public final class AliPayOrderCallback implements IHttpListener
{
  private final PayTask task;

  public AliPayOrderCallback(AliPayOrderManager manager, PayTask task)
  {
    this.task = task;
  }

  public void response(boolean result, IPR retp, String notes)
  {
    // This default is kept only when the request itself failed; a successful read replaces it with
    // the server's own message.
    String errMsg = "获取支付宝订单失败";
    if (result) {
      int resultCode = retp.readU8();
      final String signedOrder = retp.readUTF8AsStringWithLength(2);
      errMsg = retp.readUTF8AsStringWithLength(2);
      Logger.log("alipay APLIPAY_GET_ORDERID_RESP: #resultcode=" + resultCode + " #order=" + signedOrder + " #msg=" + errMsg);
      // A non-zero code or an empty signed order falls through to the failure report below,
      // carrying the server's message.
      if (resultCode == 0 && !signedOrder.isEmpty()) {
        new Thread(new Runnable() {
          public void run()
          {
            String status = task.pay(signedOrder);
            Logger.log("alipay pay status=" + status);
            if ("9000".equals(status)) {
              callBack(2, "支付成功！");
            } else if ("6001".equals(status)) {
              callBack(5, "用户取消了支付");
            } else {
              callBack(6, "支付失败！");
            }
          }
        }).start();
        // Returns early so the failure report below cannot fire as well; the thread reports the
        // outcome later.
        return;
      }
    }
    // When notes is "networkerror", a fixed network-error text replaces errMsg; the code is 6
    // either way.
    callBack(6, "networkerror".equals(notes) ? "网络错误" : errMsg);
  }

  private static void callBack(final int code, final String msg)
  {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run()
      {
        // The listener is fetched when the post runs, so one set after the request still hears the
        // result; if it is null, the result is dropped.
        YijiePayListener listener = SFPayInterface.instance().getCallbackListener();
        if (listener != null) {
          listener.onCallBack(code, msg);
        }
      }
    });
  }
}
