package com.android.antiaddiction.utils.request.listener;

/**
 * Answers of one request, delivered on the UI thread.
 */
public interface RequestListener
{

	void onSuccess(String response);

	/**
	 * code is the HTTP status, or -1 when no status was read.
	 */
	void onFail(int code, String msg);
}
