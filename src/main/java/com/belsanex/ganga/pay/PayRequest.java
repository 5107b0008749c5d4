package com.belsanex.ganga.pay;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Growing byte writer behind IPW: big-endian unless bigEndian is cleared, strings prefixed by a
 * length of the given width. A typed message (setType) is framed by toBytes() as
 * varint(header length) header varint(body length) body, the body starting with the type.
 */
public final class PayRequest
{
  public byte[] data;
  public int pos;
  public int start;
  public boolean bigEndian = true;
  private int version = 0;

  public PayRequest()
  {
    this(new byte[64], 0, 0);
  }

  public PayRequest(byte[] bytes, int off, int len)
  {
    this.data = bytes;
    this.start = off;
    this.pos = off;
  }

  public void expand(int count)
  {
    this.data = Arrays.copyOf(this.data, Math.max(this.data.length * 2, this.data.length + count));
  }

  public void ensureSize(int size)
  {
    if (this.pos + size > this.data.length) {
      expand(this.pos + size - this.data.length);
    }
  }

  public void write(byte[] bytes)
  {
    write(bytes, 0, bytes.length);
  }

  public void write(byte[] bytes, int off, int len)
  {
    ensureSize(len);
    System.arraycopy(bytes, off, this.data, this.pos, len);
    this.pos += len;
  }

  private void putAt(int at, long value, int size)
  {
    for (int i = 0; i < size; i++) {
      int shift = this.bigEndian ? (size - 1 - i) * 8 : i * 8;
      this.data[at + i] = (byte) (value >> shift);
    }
  }

  private void put(long value, int size)
  {
    ensureSize(size);
    putAt(this.pos, value, size);
    this.pos += size;
  }

  public void writeI32At(int offset, int value)
  {
    putAt(this.start + offset, value, 4);
  }

  public void writeI16At(int offset, int value)
  {
    putAt(this.start + offset, value, 2);
  }

  public void writeU32(int value)
  {
    put(value, 4);
  }

  public void writeU16(int value)
  {
    put(value, 2);
  }

  public void writeU8(int value)
  {
    put(value, 1);
  }

  public void writeI8(int value)
  {
    put(value, 1);
  }

  public void writeU64(long value)
  {
    put(value, 8);
  }

  /** 7 bits a byte, low group first, the top bit telling that more follow. */
  public void writeVU64(long value)
  {
    do {
      int b = (int) (value & 0x7f);
      value >>>= 7;
      writeU8(value != 0 ? b | 0x80 : b);
    } while (value != 0);
  }

  /** Exactly len UTF-16 units: s is cut or padded with zeros. */
  public void writeFixedUTF16(String s, int len)
  {
    for (int i = 0; i < len; i++) {
      writeU16(s != null && i < s.length() ? s.charAt(i) : 0);
    }
  }

  /** A null string is written as an empty one; a width other than 1, 2 or 4 writes no prefix. */
  public void writeUTF8WithLength(String s, int width)
  {
    byte[] bytes = (s == null ? "" : s).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    writePrefix(bytes.length, width);
    write(bytes);
  }

  private void writePrefix(int len, int width)
  {
    switch (width) {
    case 1:
      writeU8(len);
      break;
    case 2:
      writeU16(len);
      break;
    case 4:
      writeU32(len);
      break;
    default:
      break;
    }
  }

  public byte[] toByteArray()
  {
    return Arrays.copyOfRange(this.data, this.start, this.pos);
  }

  public int length()
  {
    return this.pos - this.start;
  }

  public void writeTo(OutputStream out)
  {
    try {
      out.write(this.data, this.start, length());
    } catch (IOException e) {
      Logger.log("PayRequest writeTo: " + e.getMessage());
    }
  }

  /** Starts a typed message: the type is the body's first four bytes. */
  public void setType(int type)
  {
    writeU32(type);
  }

  public void setVersion(int version)
  {
    this.version = version;
  }

  /** Inserts the field count as a varint at the given body offset. */
  public void writeLength(int count, int offset)
  {
    byte[] tail = Arrays.copyOfRange(this.data, this.start + offset, this.pos);
    this.pos = this.start + offset;
    writeVU64(count);
    write(tail);
  }

  public byte[] toBytes()
  {
    PayRequest framed = new PayRequest();
    PayRequest header = new PayRequest();
    if (this.version != 0) {
      header.writeVU64(this.version);
    }
    framed.writeVU64(header.length());
    framed.write(header.toByteArray());
    framed.writeVU64(length());
    framed.write(toByteArray());
    return framed.toByteArray();
  }
}
