package com.belsanex.ganga.pay;

/** What a web-pay key says: its result code and the request time it answers. */
final class PayKeyData
{
  int code = -1;
  long requestTime = 0L;
}
