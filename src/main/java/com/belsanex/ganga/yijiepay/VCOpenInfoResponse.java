/*
 * Coin settings that YijiePayCenter.getVCOpenInfo reads from the answer's JSON keys.
 */
package com.belsanex.ganga.yijiepay;

public class VCOpenInfoResponse {
	public int vcOpen;
	public long rechargeRate;
	public long consumeRate;
	public String virtualCoinName;
}
