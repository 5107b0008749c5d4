/*
 * Unpacks a charge request from a raw map keyed by "@"-prefixed names and passes it to
 * PayInfo.createOrder. It only runs when the map holds "@CHARGE", and any missing optional key
 * falls back to an empty string. getInstance lazily creates one shared instance under the class
 * lock, although charge itself is static and uses no instance state.
 */
package com.belsanex.ganga.pay;

import java.util.Map;

public final class ChargeManager
{
  private static ChargeManager instance;

  public static synchronized ChargeManager getInstance()
  {
    if (instance == null) {
      instance = new ChargeManager();
    }
    return instance;
  }

  public static void charge(Map params)
  {
    try
    {
      // A null map, or one without a charge amount, creates no order.
      if ((params != null) && (params.containsKey("@CHARGE"))) {
        String desc = "";
        int charge = 0;
        String appUser = "";
        String userId = "";
        String callbackInfo = "";
        String callbackUrl = "";
        if (params.containsKey("@DESC")) {
          desc = (String)params.get("@DESC");
        }

        if (params.containsKey("@CHARGE")) {
          // The value must be an Integer; any other type throws ClassCastException, which the
          // catch below prints, so no order is created.
          charge = ((Integer)params.get("@CHARGE")).intValue();
        }

        if (params.containsKey("@APPUSER")) {
          appUser = (String)params.get("@APPUSER");
        }

        if (params.containsKey("@USERID")) {
          userId = (String)params.get("@USERID");
        }

        if (params.containsKey("@CALLBACKINFO")) {
          callbackInfo = (String)params.get("@CALLBACKINFO");
        }

        if (params.containsKey("@CALLBACKURL")) {
          callbackUrl = (String)params.get("@CALLBACKURL");
        }

        PayInfo.createOrder(desc, charge, userId, appUser, callbackInfo, callbackUrl);
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
}
