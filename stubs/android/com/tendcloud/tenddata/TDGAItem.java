package com.tendcloud.tenddata;

/** Replacement for TalkingData's item statistics. */
public class TDGAItem {
	public static void onPurchase(String item, int count, double price) { }
}
