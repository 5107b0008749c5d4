/*
 * Holds the coin balance that YijiePayCenter.getBalance parses from the answer text.
 */
package com.belsanex.ganga.yijiepay;

public class VCBalanceResponse {
	public long balance;
}
