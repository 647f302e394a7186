/*
 * Names the config asset, XML node and keys that ConfigValueHandler reads, plus the key it passes
 * to DES decryption.
 */
package com.android.antiaddiction.utils.constants;

public interface ConstantsHolder
{
	String CONFIG_FILE = "ZplayConfig.xml";
	String KEY_CHANNEL = "ChannelID";
	String KEY_GAMEID = "GameID";
	String NODE_CHANNEL_GAMEID = "infos";

	public final static String DES_KEY = "12345678";

	
	public final static String WECHAT_APP_ID="WECHAT_APP_ID";
	public final static String WECHAT_APP_SECRET="WECHAT_APP_SECRET";
	public final static String WECHAT_APP_KEY="WECHAT_APP_KEY";
}
