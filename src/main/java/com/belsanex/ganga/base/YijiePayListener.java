/*
 * Result callback of the SDK's pay steps: a numeric code and a message.
 */
package com.belsanex.ganga.base;

public interface YijiePayListener {
	void onCallBack(int code, String msg);
}
