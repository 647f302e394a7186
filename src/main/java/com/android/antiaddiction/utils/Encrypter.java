package com.android.antiaddiction.utils;

/**
 * The WeChat values in the config are hidden strings. This project ships no working decoder for
 * them, so this class only compiles and refuses every call.
 */
public class Encrypter
{

	public static String decryptDES(String encrypted, String key)
	{
		// Every call throws, whatever the arguments.
		throw new UnsupportedOperationException("decryptDES is not available in this build");
	}
}
