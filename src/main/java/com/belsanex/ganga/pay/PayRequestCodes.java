package com.belsanex.ganga.pay;

/** Command pairs of the SDK's server: a request goes out under both and the answer carries them back. */
public final class PayRequestCodes
{
  /** Account requests: they carry only their data, no client or device info. */
  public static final int CMD_CODE = 0x10;
  /** Order creation under GET_ORDER_ID_MAJOR: data only as well. */
  public static final int SUB_CMD_CODE = 0x11;
  /** Versions under CMD_CODE. */
  public static final int LOGIN_SUB = 1;
  public static final int REGISTER_SUB = 2;
  public static final int USER_INFO_SUB = 3;
  public static final int PASSWORD_SUB = 4;
  public static final int BIND_EMAIL_SUB = 5;

  public static final int PAY_PARAMS_REQ = 0x20;
  public static final int PAY_PARAMS_RESP = 0x21;
  public static final int BALANCE_REQ = 0x30;
  public static final int BALANCE_RESP = 0x31;
  public static final int RECHARGE_LIST_REQ = 0x32;
  public static final int RECHARGE_LIST_RESP = 0x33;
  public static final int VC_OPEN_REQ = 0x34;
  public static final int VC_OPEN_RESP = 0x35;
  public static final int VIRTUAL_CMD = 0x36;
  public static final int VIRTUAL_SUB = 0x37;
  public static final int ALI_CMD = 0x40;
  public static final int ALI_SUB = 0x41;
  public static final int GET_ORDER_ID_MAJOR = 0x50;
  public static final int GET_ORDER_ID_MINOR = 0x51;
  /** The game's role reports, sent with the client info. */
  public static final int ROLE_DATA_REQ = 0x60;
  public static final int ROLE_DATA_RESP = 0x61;
}
