/*
 * Reads channel, game and encrypted credential values from an XML config asset and keeps them
 * cached in memory. Every public getter first calls buildCache, which parses the asset only when
 * no cache exists or the garbage collector has cleared the soft reference. The getter then looks
 * up its key in the cached map and trims the value. The three credential getters also pass that
 * trimmed text to Encrypter.decryptDES with the shared key.
 */
package com.android.antiaddiction.utils;

import android.content.Context;
import android.util.Log;

import com.android.antiaddiction.utils.constants.ConstantsHolder;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;

public class ConfigValueHandler
{
	/**
	 * Held softly so memory pressure can drop the parsed map; buildCache rebuilds it on the next
	 * read.
	 */
	private static SoftReference<Map<String, String>> XMLCache;

	private static final String TAG = "ConfigValueHandler";

	private static void buildCache(Context context)
	{
		if (XMLCache == null || XMLCache.get() == null)
		{
			Log.v(TAG, "没有channel以及gameID的信息缓存，或者缓存已释放，重新构建缓存");
			Map<String, Object> data = null;
			try
			{
				data = XMLParser.parseXML(context.getAssets().open(ConstantsHolder.CONFIG_FILE));
				Log.v(TAG, data.toString());
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// Only the nested map under the infos node is kept, and the rest of the parsed
			// document is discarded.
			@SuppressWarnings("unchecked")
			Map<String, String> infosMap = (Map<String, String>) data.get(ConstantsHolder.NODE_CHANNEL_GAMEID);
			XMLCache = new SoftReference<Map<String, String>>(infosMap);
		}
	}
	
	public static String getChannel(Context context)
	{
		buildCache(context);
		return XMLCache.get().get(ConstantsHolder.KEY_CHANNEL).trim();
	}

	public static String getGameID(Context context)
	{
		buildCache(context);
		return XMLCache.get().get(ConstantsHolder.KEY_GAMEID).trim();
	}
	
	public static String getWechatAPP_ID(Context context)
	{
		buildCache(context);
		return Encrypter.decryptDES(XMLCache.get().get(ConstantsHolder.WECHAT_APP_ID).trim(), ConstantsHolder.DES_KEY);
	}
	public static String getWechatAPP_SECRET(Context context)
	{
		buildCache(context);
		return Encrypter.decryptDES(XMLCache.get().get(ConstantsHolder.WECHAT_APP_SECRET).trim(),ConstantsHolder.DES_KEY);
	}
	public static String getWechatAPP_KEY(Context context)
	{
		buildCache(context);
		return Encrypter.decryptDES(XMLCache.get().get(ConstantsHolder.WECHAT_APP_KEY).trim(),ConstantsHolder.DES_KEY);
	}
}
