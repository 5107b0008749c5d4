/*
 * Holds three public static byte arrays, each created with length zero.
 */
package com.belsanex.ganga.yj.keys;

public final class ByteConstants
{
  public static final byte[] first = new byte[0];
  public static final byte[] second = new byte[0];
  public static final byte[] third = new byte[0];
}
