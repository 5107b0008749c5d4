package com.belsanex.ganga.pay;

/** One typed block of a request: u16 type, u32 length, the bytes. */
public class RequestItem
{
  public static final int TYPE_CLIENT = 1;
  public static final int TYPE_DEVICE = 2;

  public final int type;
  public final PayRequest data;

  public RequestItem(int type, PayRequest data)
  {
    this.type = type;
    this.data = data;
  }

  void writeTo(PayRequest out)
  {
    byte[] bytes = this.data.toByteArray();
    out.writeU16(this.type);
    out.writeU32(bytes.length);
    out.write(bytes);
  }
}
