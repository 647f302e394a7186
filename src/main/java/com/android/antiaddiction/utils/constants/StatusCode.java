/*
 * Enumerates status results as a numeric code plus a short message. Codes are grouped by
 * thousands: 1xxx for request and permission errors, 2xxx for preload and network results, 3xxx
 * for presentation events, and 5xxx for context and network errors. UNKNOWN is -1.
 */
package com.android.antiaddiction.utils.constants;

public enum StatusCode
{
	REQUEST_ERROR(1001, "request constructed error"), 
	REQUEST_PARAMS_ERROR(1002, "request parameters error."),
	REQUIRE_STORAGE_PERMISSION(1003, "files read and write operations failed"),
	REQUIRE_PHONE_PERMISSION(1004, "lack of READ_PHONE_STATE"),
	
	PRELOAD_FINISHED(2002, "preload finished"), 
	PRELOAD_BATE_TEST(2003, "internal test"),
	PRELOAD_FILLED(2004, "ads has filled"),
	PRELOAD_NO_AD(2005, "no ad"),
	NO_CONNECTION_ERROR(2006, "no connection error"),
	TIMEOUT_ERROR(2007, "timeout error"),
	SERVER_ERROR(2008, "server error"),
	KEY_ERROR(2009, "invalid key"),
	
	PRESENT_VIDEO_START(3001, "video start"), 
	PRESENT_VIDEO_FINISHED(3002, "video finished"),
	PRESENT_SUCCESSFUL(3003, "ad has been presented"),
	PRESENT_ERROR_NOT_PRELOADED(3004, "ad hasn't got ready"),
	PRESENT_LANDING_PAGE_INSTALL_BTN_CLICKED(3005, "landing page install button clicked"), 
	PRESENT_ERROR_REPEATED_DISPLAY(3006, "ad is showing, should not show it again."),
	PRESENT_AD_CLOSED(3007, "ad closed"),
	PRESENT_AD_OPENED(3008, "ad opened"),
	
	
	CONTEXT_UNINITIALIZED(5001,"context is null"),
	NETWORK_ERROR(5002, "network error"),
	
	UNKNOWN(-1, "UNKNOWN state");

	/**
	 * Callers read this numeric code directly. The message is reached only through toString, which
	 * returns it instead of the constant name.
	 */
	public int code;
	private String message;

	private StatusCode(int code, String msg)
	{
		this.code = code;
		this.message = msg;
	}

	@Override
	public String toString()
	{
		return this.message;
	}
}
