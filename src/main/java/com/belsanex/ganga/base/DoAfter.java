package com.belsanex.ganga.base;

/** Told the outcome of SFOnlinePayHelper.createOrder. */
public interface DoAfter {
	/** success with the server's order number, or false with an empty one. */
	void afterCreate(boolean success, String orderNo);
}
