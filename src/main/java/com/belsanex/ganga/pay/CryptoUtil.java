package com.belsanex.ganga.pay;

import java.util.Random;

/**
 * The SDK's light request cipher: one random salt byte, then the data XORed with a stream drawn
 * from the salt and the key number.
 */
public final class CryptoUtil
{
  private static byte[] xor(byte[] in, int from, int salt, int key, byte[] out, int to)
  {
    int s = salt * 31 + key;
    for (int i = 0; i < out.length - to; i++) {
      s = s * 1103515245 + 12345;
      out[to + i] = (byte) (in[from + i] ^ (s >>> 16));
    }
    return out;
  }

  public static byte[] encrypt(byte[] data, int key, Random random)
  {
    int salt = random.nextInt(256);
    byte[] out = new byte[data.length + 1];
    out[0] = (byte) salt;
    return xor(data, 0, salt, key, out, 1);
  }

  public static byte[] decrypt(byte[] data, int key)
  {
    if (data == null || data.length == 0) {
      return new byte[0];
    }
    return xor(data, 1, data[0] & 0xff, key, new byte[data.length - 1], 0);
  }
}
