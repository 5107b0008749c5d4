/*
 * Callbacks a game gets when it asks the SDK to exit.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onNoExiterProvide();

	void onSDKExit(boolean exit);
}
