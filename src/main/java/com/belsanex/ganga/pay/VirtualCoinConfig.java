/*
 * Process-wide holder of virtual-coin payment settings, filled from a parameter map and forwarded
 * to PayStatusReporter. charge and rate are public for direct reads. The other values start empty
 * and keep their previous contents when a key is missing.
 */
package com.belsanex.ganga.pay;

import java.util.Map;

public final class VirtualCoinConfig
{
  private static VirtualCoinConfig instance = null;
  public int charge = 0;
  private String desc = "";
  private String callbackInfo = "";
  private String userId = "";
  private String appUser = "";
  private String callbackUrl = "";
  public long rate = 0L;

  /**
   * Creates the single instance on first use. It is synchronized, so concurrent first calls get
   * the same object.
   */
  public static synchronized VirtualCoinConfig getInstance() {
    if (instance == null) {
      instance = new VirtualCoinConfig();
    }
    return instance;
  }

  public final void loadParams(Map params)
  {
    try {
      // Nothing loads unless the map has @CHARGE. Each other key is optional and overwrites its
      // field only when present.
      if ((params != null) && (params.containsKey("@CHARGE"))) {
        if (params.containsKey("@DESC")) {
          this.desc = ((String)params.get("@DESC"));
        }
        if (params.containsKey("@CHARGE")) {
          // @CHARGE must be an Integer and @RATE a Long. A value of another type, or a null,
          // throws; the catch below stops loading at that key, and setPayInfo is not called.
          this.charge = ((Integer)params.get("@CHARGE"));
        }
        if (params.containsKey("@APPUSER")) {
          this.appUser = ((String)params.get("@APPUSER"));
        }
        if (params.containsKey("@USERID")) {
          this.userId = ((String)params.get("@USERID"));
        }
        if (params.containsKey("@CALLBACKINFO")) {
          this.callbackInfo = ((String)params.get("@CALLBACKINFO"));
        }
        if (params.containsKey("@RATE")) {
          this.rate = ((Long)params.get("@RATE"));
        }
        if (params.containsKey("@CALLBACKURL")) {
          this.callbackUrl = ((String)params.get("@CALLBACKURL"));
        }
        PayStatusReporter.setPayInfo(this.desc, this.charge, this.userId, this.appUser, this.callbackInfo, this.callbackUrl);
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
