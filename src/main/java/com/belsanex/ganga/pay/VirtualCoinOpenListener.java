/*
 * Reads the virtual-coin switch and rates from a server reply and records the switch in
 * PayStatusReporter. A zero result code reports the values as a JSON string with code 15, and
 * failures report code 16. The switch is stored before the result code is checked, so any parsed
 * reply updates it.
 */
package com.belsanex.ganga.pay;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;

import org.json.JSONException;
import org.json.JSONObject;

public final class VirtualCoinOpenListener
  implements IHttpListener
{
  public VirtualCoinOpenListener(VirtualCoinConfig config, YijiePayListener pListener)
  {
    this.listener = pListener;
  }

  private final YijiePayListener listener;

  public final void response(boolean result, IPR retp, String notes)
  {
    Logger.log("VirtualcoinOpen #result=" + result + " #notes=" + notes);
    String errMsg = "获取平台币开关失败";
    if (result)
    {
      // Reply order: code and switch as unsigned bytes, the recharge and consume rates as unsigned
      // 32-bit values held in longs, then the name and a message as strings with 2-byte length
      // prefixes.
      int resultCode = retp.readU8();
      int vcOpen = retp.readU8();
      long rechargeRate = retp.readU32();
      long consumeRate = retp.readU32();
      String vircoinname = retp.readUTF8AsStringWithLength(2);
      errMsg = retp.readUTF8AsStringWithLength(2);
      // Only the value 1 turns the switch on; any other value, such as 2, stores 0.
      if (vcOpen == 1)
        PayStatusReporter.setVirtualCoinSwitch(1);
      else {
        PayStatusReporter.setVirtualCoinSwitch(0);
      }
      Logger.log("VirtualcoinOpen #resultcode=" + resultCode + " #vcOpen=" + vcOpen + " #rechargeRate=" + rechargeRate + " #consumeRate=" + consumeRate + " #vircoinname=" + vircoinname + " #msg=" + errMsg);

      if (resultCode == 0) {
        // Example: a reply with switch 1, recharge rate 10 and consume rate 5 yields an object
        // holding vcswitch 1, vcrate 10, consumerate 5 and the name under vcname.
        JSONObject vcInfo = new JSONObject();
        try {
          vcInfo.put("vcswitch", vcOpen);
          vcInfo.put("vcrate", rechargeRate);
          vcInfo.put("consumerate", consumeRate);
          vcInfo.put("vcname", vircoinname);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        this.listener.onCallBack(15, vcInfo.toString());
        return;
      }
    }

    if ((notes != null) && (notes.equals("networkerror")))
      this.listener.onCallBack(16, "网络错误");
    else
      this.listener.onCallBack(16, errMsg);
  }
}
