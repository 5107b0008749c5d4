package com.belsanex.ganga.pay;

/**
 * Pay apps the web pay page may hand an order to (type 5), by index 0 and 1. This build bundles
 * none, so every index has type 0 and the page offers only its own ways to pay.
 */
public final class ChannelInfo
{
  public static int getChannelType(int index)
  {
    return 0;
  }

  public static String getChannelName(int index)
  {
    return "";
  }

  public static String getChannelId(int index)
  {
    return "";
  }

  public static void refresh()
  {
  }
}
