package com.belsanex.ganga.utils;

public interface IHttpListener
{
	/**
	 * Called on the main thread. On failure retp is null, and notes is "networkerror" when the
	 * server could not be reached or answered badly.
	 */
	void response(boolean result, IPR retp, String notes);
}
