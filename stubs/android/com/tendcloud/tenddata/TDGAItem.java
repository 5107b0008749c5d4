package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

/** Replacement for TalkingData's item statistics: keeps each purchase reported. */
public class TDGAItem {
	/** "item × count at price", oldest first. */
	public static final List<String> purchases = new ArrayList<String>();

	public static void onPurchase(String item, int count, double price) {
		purchases.add(item + " × " + count + " at " + price);
	}
}
