/*
 * Turns result codes posted through WebPayController.postResult into listener callbacks on the
 * handler's thread. Codes 2 and 5 pass through unchanged, and every other code is reported as 6,
 * each with an empty message.
 */
package com.belsanex.ganga.pay;

import android.os.Handler;
import android.os.Message;

final class PayHandler extends Handler
{
  private WebPayController owner;

  PayHandler(WebPayController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg.what == 2) {
      // With a null listener the result is dropped without notice.
      if (this.owner.listener != null)
        this.owner.listener.onCallBack(2, "");
    }
    else if (msg.what == 5) {
      if (this.owner.listener != null)
        this.owner.listener.onCallBack(5, "");
    }
    else if (this.owner.listener != null) {
      this.owner.listener.onCallBack(6, "");
    }
  }
}
