package com.belsanex.ganga.pay;

public final class ChannelInfo
{
  public static int getChannelType(int index) { return 0; }
  public static String getChannelName(int index) { return ""; }
  public static String getChannelId(int index) { return ""; }
  public static void refresh() { }
}
