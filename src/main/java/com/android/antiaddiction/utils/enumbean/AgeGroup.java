package com.android.antiaddiction.utils.enumbean;

/**
 * The player's age group as the server stores it: "1" adult, "2" nonage, anything else unknown.
 */
public enum AgeGroup
{
	/**
	 * toString gives these names as written, so callback output reads "adult", "nonage" or
	 * "unknown".
	 */
	adult, nonage, unknown
}
