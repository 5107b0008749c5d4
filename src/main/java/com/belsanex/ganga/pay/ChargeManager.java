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

  public static void charge(Map paramMap)
  {
    try
    {
      if ((paramMap != null) && (paramMap.containsKey("@CHARGE"))) {
        String str4 = "";
        int i = 0;
        String str5 = "";
        String str6 = "";
        String str7 = "";
        String str8 = "";
        if (paramMap.containsKey("@DESC")) {
          str4 = (String)paramMap.get("@DESC");
        }

        if (paramMap.containsKey("@CHARGE")) {
          i = ((Integer)paramMap.get("@CHARGE")).intValue();
        }

        if (paramMap.containsKey("@APPUSER")) {
          str5 = (String)paramMap.get("@APPUSER");
        }

        if (paramMap.containsKey("@USERID")) {
          str6 = (String)paramMap.get("@USERID");
        }

        if (paramMap.containsKey("@CALLBACKINFO")) {
          str7 = (String)paramMap.get("@CALLBACKINFO");
        }

        if (paramMap.containsKey("@CALLBACKURL")) {
          str8 = (String)paramMap.get("@CALLBACKURL");
        }

        PayInfo.createOrder(str4, i, str6, str5, str7, str8);
      }
    } catch (Throwable localThrowable) {
      localThrowable.printStackTrace();
    }
  }
}
