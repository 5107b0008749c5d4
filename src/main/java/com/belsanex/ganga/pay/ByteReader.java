package com.belsanex.ganga.pay;

import java.nio.charset.StandardCharsets;

/**
 * Reader behind IPR: big-endian unless the name says LE. A read past the end sets error and eof,
 * leaves pos where it was and returns 0 (or an empty string).
 */
public final class ByteReader
{
  public byte[] data;
  public int pos;
  public int start;
  public int end;
  public boolean error = false;
  public boolean eof = false;

  public ByteReader(byte[] bytes)
  {
    this(bytes, 0, bytes.length);
  }

  public ByteReader(byte[] bytes, int off, int len)
  {
    this.data = bytes;
    this.start = off;
    this.pos = off;
    this.end = off + len;
  }

  /** The next len bytes of parent, which moves past them. */
  public ByteReader(ByteReader parent, int len)
  {
    this(parent.data, parent.pos, parent.has(len) ? len : 0);
    if (parent.has(len)) {
      parent.pos += len;
    } else {
      this.error = true;
      this.eof = true;
    }
  }

  private boolean has(int count)
  {
    if (count < 0 || this.pos + count > this.end) {
      this.error = true;
      this.eof = true;
      return false;
    }
    return true;
  }

  private long take(int size, boolean big)
  {
    if (!has(size)) {
      return 0;
    }
    long value = 0;
    for (int i = 0; i < size; i++) {
      int b = this.data[this.pos + (big ? i : size - 1 - i)] & 0xff;
      value = value << 8 | b;
    }
    this.pos += size;
    return value;
  }

  public int remaining()
  {
    return Math.max(0, this.end - this.pos);
  }

  /** Copies what is there, up to count bytes, and returns how many. */
  public int read(byte[] out, int off, int count)
  {
    int n = Math.min(count, remaining());
    System.arraycopy(this.data, this.pos, out, off, n);
    this.pos += n;
    if (n < count) {
      this.eof = true;
    }
    return n;
  }

  public void readFully(byte[] out, int off, int count)
  {
    if (has(count)) {
      System.arraycopy(this.data, this.pos, out, off, count);
      this.pos += count;
    }
  }

  public void skip(int count)
  {
    if (has(count)) {
      this.pos += count;
    }
  }

  public int readU8()
  {
    return (int) take(1, true);
  }

  public int readI8()
  {
    return (byte) take(1, true);
  }

  public int readU16()
  {
    return (int) take(2, true);
  }

  public int readI16()
  {
    return (short) take(2, true);
  }

  public int readI32()
  {
    return (int) take(4, true);
  }

  public int readInt()
  {
    return readI32();
  }

  public long readLong()
  {
    return take(8, true);
  }

  public long readU32LE()
  {
    return take(4, false);
  }

  public long readU64LE()
  {
    return take(8, false);
  }

  /** 7 bits a byte, low group first, at most 5 bytes. */
  public int readVarInt()
  {
    int value = 0;
    for (int i = 0; i < 5; i++) {
      if (!has(1)) {
        return 0;
      }
      int b = this.data[this.pos++];
      value |= (b & 0x7f) << (i * 7);
      if ((b & 0x80) == 0) {
        return value;
      }
    }
    this.error = true;
    return 0;
  }

  /** len bytes as UTF-8, off bytes past the current position. */
  public String readUTF8AsString(int len, int off)
  {
    skip(Math.max(off, 0));
    if (!has(len)) {
      return "";
    }
    String s = new String(this.data, this.pos, len, StandardCharsets.UTF_8);
    this.pos += len;
    return s;
  }

  /** count UTF-16 units, off bytes past the current position. */
  public String readUTF16AsString(int count, int off)
  {
    skip(Math.max(off, 0));
    if (!has(count * 2)) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < count; i++) {
      sb.append((char) take(2, true));
    }
    return sb.toString();
  }

  /** A count of the given width; a bad width or a count over maxLen (when not -1) is an error, -1. */
  private int readPrefix(int maxLen, int width)
  {
    int len;
    switch (width) {
    case 1:
      len = readU8();
      break;
    case 2:
      len = readU16();
      break;
    case 4:
      len = readI32();
      break;
    default:
      len = -1;
    }
    if (len < 0 || (maxLen >= 0 && len > maxLen)) {
      this.error = true;
      return -1;
    }
    return len;
  }

  /** A byte count of the given width, then the string. */
  public String readUTF8AsStringWithLength(int maxLen, int width)
  {
    int len = readPrefix(maxLen, width);
    return len < 0 ? "" : readUTF8AsString(len, 0);
  }

  /** A count of UTF-16 units of the given width, then the string. */
  public String readUTF16AsStringWithLength(int maxLen, int width)
  {
    int len = readPrefix(maxLen, width);
    return len < 0 ? "" : readUTF16AsString(len, 0);
  }
}
