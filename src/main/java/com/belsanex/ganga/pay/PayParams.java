package com.belsanex.ganga.pay;

import java.nio.charset.StandardCharsets;

/**
 * Fields of a typed PayRequest: varint key, varint length of what follows, a tag byte
 * (1 int, 2 long, 3 string, 4 flag), then the value.
 */
public final class PayParams
{
  private static void field(PayRequest req, int key, int tag, int size)
  {
    req.writeVU64(key);
    req.writeVU64(size + 1);
    req.writeU8(tag);
  }

  public static void addInt(PayRequest req, int key, int value)
  {
    field(req, key, 1, 4);
    req.writeU32(value);
  }

  public static void addLong(PayRequest req, int key, long value)
  {
    field(req, key, 2, 8);
    req.writeU64(value);
  }

  public static void addString(PayRequest req, int key, String value)
  {
    byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
    field(req, key, 3, bytes.length);
    req.write(bytes);
  }

  public static void addFlag(PayRequest req, int key, int value)
  {
    field(req, key, 4, 1);
    req.writeU8(value);
  }
}
