/*
 * Reads recharge records from a server reply on a background thread and delivers each one as a
 * JSON string with callback code 11. Records are read back to back from the shared reader, so
 * count must match the number of records the reply actually holds.
 */
package com.belsanex.ganga.pay;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.utils.IPR;

import org.json.JSONException;
import org.json.JSONObject;

final class RechargeRecordReader
  implements Runnable
{
  private final long count;
  private final IPR reader;
  private final YijiePayListener listener;

  RechargeRecordReader(RechargeListListener listListener, long total, IPR retp, YijiePayListener pListener)
  {
    this.count = total;
    this.reader = retp;
    this.listener = pListener;
  }
  public final void run() {
    // Each record is five strings with 2-byte length prefixes, read in the order of the keys
    // below. For a total of 3, fifteen strings are read and three callbacks are made.
    for (int i = 0; i < this.count; i++) {
      JSONObject recordInfo = new JSONObject();
      try {
        recordInfo.put("createtime", this.reader.readUTF8AsStringWithLength(2));
        recordInfo.put("vccount", this.reader.readUTF8AsStringWithLength(2));
        recordInfo.put("amount", this.reader.readUTF8AsStringWithLength(2));
        recordInfo.put("trade", this.reader.readUTF8AsStringWithLength(2));
        recordInfo.put("paytype", this.reader.readUTF8AsStringWithLength(2));
        Logger.log("getRechargeList response: #recordInfo=" + recordInfo.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Even when a put fails, the partly filled object is sent, so the caller always gets one
      // callback per counted record. The callback runs on this worker thread, not on the UI
      // thread.
      synchronized (this) {
        this.listener.onCallBack(11, recordInfo.toString());
      }
    }
  }
}
