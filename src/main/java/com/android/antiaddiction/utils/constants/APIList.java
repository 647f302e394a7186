/*
 * Request URLs used by the anti-addiction code. The first five are built on one base host, so
 * changing it moves all five; the last two are full addresses on separate hosts.
 */
package com.android.antiaddiction.utils.constants;

public class APIList
{
	/**
	 * Must end in a slash, since endpoint names are appended directly.
	 */
	public static final String ANTI_HOSTS = "https://api.example/";
	public static final String ANTI_USERINFO         = ANTI_HOSTS + "getUserCode.php";
	public static final String ANTI_CHECK_USER_ID_CARD = ANTI_HOSTS + "checkUserIdCard.php";
	public static final String ANTI_GET_USER_ID_CARD = ANTI_HOSTS + "getUserIdCardInfo.php";
	public static final String ANTI_REPORT_DATA       = ANTI_HOSTS + "userDataReporting.php";
	public static final String UPDATE_HUAWEI_GAME_TIME = ANTI_HOSTS + "updateHuaWeiGameTime.php";
	public static final String LENOVO_USER_REALNAME_CHECK = "https://vb.lenovo.com/mobile_check_balance.xhtml";
	public static final String GET_LENOVO_USERID = "https://passport.lenovo.com/interserver/authen/1.2/getaccountid";
}
