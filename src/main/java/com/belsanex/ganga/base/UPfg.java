package com.belsanex.ganga.base;

/** UnionPay settings: the server mode ("00" live, "01" test) and the merchant number. */
public class UPfg {
	public static String mode = "01";
	public static String merchantId = "";
}
