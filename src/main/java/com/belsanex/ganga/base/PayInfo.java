package com.belsanex.ganga.base;

/** A product to order: its name, price in fen, the user, and what the game's server is told. */
public class PayInfo {
	public String productName = "";
	public int price = 0;
	public String userId = "";
	public String callbackInfo = "";
	public String callbackUrl = "";
}
