/*
 * Static entry point for an anti-addiction flow that keeps play time and user state for a game.
 * init stores one callback that every method reads. For channels other than "zy246" and "zy122" it
 * starts play-time counting, fetches a user code from the server and starts data reporting through
 * GameTimeBuilder. Each successful login response is written through SPValueHandler, and the query
 * methods (isLogined, isAuthenticated, isAdult, leftTimeOfCurrentUser) and the dialog methods read
 * those stored values back. For "zy246" and "zy122" the host calls setChannelUserId, and a result
 * showing a minor starts counting, logs in with the channel data and starts reporting.
 */
package com.android.antiaddiction.system;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.antiaddiction.builder.GameTimeBuilder;
import com.android.antiaddiction.callback.AntiAddictionCallback;
import com.android.antiaddiction.callback.LenovoUserIdCallback;
import com.android.antiaddiction.dialog.AntiaddictionCheckPayDialog;
import com.android.antiaddiction.dialog.AntiaddictionModePromptDialog;
import com.android.antiaddiction.dialog.AntiaddictionTimeTipsDialog;
import com.android.antiaddiction.dialog.IdCardDialogBuilder;
import com.android.antiaddiction.utils.ConfigValueHandler;
import com.android.antiaddiction.utils.JSONParser;
import com.android.antiaddiction.utils.LogDebug;
import com.android.antiaddiction.utils.PackageInfoGetter;
import com.android.antiaddiction.utils.ParamsMapBuilder;
import com.android.antiaddiction.utils.SPValueHandler;
import com.android.antiaddiction.utils.ToastUtils;
import com.android.antiaddiction.utils.XMLParser;
import com.android.antiaddiction.utils.enumbean.AgeGroup;
import com.android.antiaddiction.utils.network.NetworkStatusHandler;
import com.android.antiaddiction.utils.request.RequestUtils;
import com.android.antiaddiction.utils.request.listener.RequestListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiAddictionSystemSDK {
    private static final String TAG = "AntiAddictionSystemSDK";

    /**
     * Single callback shared by all static methods and replaced on every init. The request
     * listeners read it when a response arrives, not when the request is sent, so the most
     * recently registered callback receives the result.
     */
    private static AntiAddictionCallback callback;

    public static void init(final Activity mActivity, final AntiAddictionCallback callback) {
        AntiAddictionSystemSDK.callback = callback;
        // The "zy246" and "zy122" branches start nothing here. Those channels begin counting only
        // later, through setChannelUserId, or through touristsModeLogin for "zy246".
        if (TextUtils.equals(ConfigValueHandler.getChannel(mActivity),"zy246")) {
        } else if (TextUtils.equals(ConfigValueHandler.getChannel(mActivity),"zy122")) {
        } else {
            // Counting starts before the login call and reporting starts after it, all in the same
            // default-channel branch.
            GameTimeBuilder.getInstance().startCountGameRunTime(mActivity,callback);
            // Passes an empty channel user id and empty channel data. If a user code longer than
            // two characters is already stored, insideTouristsModeLogin reports success from it
            // without sending a request.
            insideTouristsModeLogin(mActivity,"","");
            GameTimeBuilder.getInstance().startReportGameData(mActivity, callback);
        }
    }

    public static void showAlertInfoDialog(final Activity mActivity) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A verify status of "0" shows the tourists dialog. Otherwise only age group "2"
                // shows the nonage dialog, and every other combination, including unset values,
                // shows nothing.
                if (TextUtils.equals(SPValueHandler.getVerifyStatus(mActivity),"0")) {//游客模式
                    AntiaddictionModePromptDialog.showTouristsModeDialog(mActivity);
                } else if (!TextUtils.equals(SPValueHandler.getVerifyStatus(mActivity),"0") && TextUtils.equals(SPValueHandler.getAgeGroup(mActivity),"2")) {//未成年模式
                    AntiaddictionModePromptDialog.showNonageModeDialog(mActivity);
                }
            }
        });
    }

    public static void showTimeTipsDialog(final Activity mActivity) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AntiaddictionTimeTipsDialog.showTimeTipsDialog(mActivity);
            }
        });
    }

    public static void checkCurrentUserPay(final Activity mActivity) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only age group "1" reports onCurrentUserCanPay directly. Group "2", an unknown
                // group or an unset group opens the check-pay dialog, which receives the shared
                // callback even when it is null.
                if (TextUtils.equals(SPValueHandler.getAgeGroup(mActivity),"1")) {
                    if (AntiAddictionSystemSDK.callback != null) {
                        AntiAddictionSystemSDK.callback.onCurrentUserCanPay();
                    }
                } else {
                    AntiaddictionCheckPayDialog.showCheckPayDialog(mActivity,AntiAddictionSystemSDK.callback);
                }
            }
        });
    }

    //=================zy huawei==================
    /**
     * 游客模式登录
     * @param mActivity
     */
    public static void touristsModeLogin(final Activity mActivity) {
        // A stored group id of 2 ends the call before any channel or network check, and no success
        // or failure callback fires.
        if (getGroupId(mActivity) == 2) {
            Log.d(TAG, "touristsModeLogin getGroupId = 2");
            return;
        }

        // Every channel except "zy246" returns here silently, also without any callback.
        if (!TextUtils.equals(ConfigValueHandler.getChannel(mActivity),"zy246")) {
            // 其他渠道不使用游客模式
            return;
        }
        // A cached tourist code longer than two characters is reused with no request. It is copied
        // into the user code so that getUserCode and isLogined see it. The remaining time, age
        // group and verify status stay as they were last stored.
        if (SPValueHandler.getTouristsUserCode(mActivity) != null && SPValueHandler.getTouristsUserCode(mActivity).length()>2) {
            GameTimeBuilder.getInstance().setIsHuaWeiTouristsMode(true);
            SPValueHandler.setUserCode(mActivity,SPValueHandler.getTouristsUserCode(mActivity));
            if (AntiAddictionSystemSDK.callback != null) {
                AntiAddictionSystemSDK.callback.onTouristsModeLoginSuccess(getUserCode(mActivity));
            }
            // 已获取的用户信息上传时长
            GameTimeBuilder.getInstance().startHuaWeiCountGameRunTime(mActivity,AntiAddictionSystemSDK.callback);
            GameTimeBuilder.getInstance().startHuaWeiReportGameData(mActivity, AntiAddictionSystemSDK.callback);
            return;
        }
        // With no network the failure callback fires at once and no request is made.
        if (!NetworkStatusHandler.isNetworkAvailable(mActivity)) {
            if (AntiAddictionSystemSDK.callback != null) {
                AntiAddictionSystemSDK.callback.onTouristsModeLoginFailed();
            }
            return;
        }
        long time = System.currentTimeMillis();
        // Keys and values are paired by index in ParamsMapBuilder.buildParams, so both arrays must
        // keep the same length and order. Both arrays are also passed to RequestUtils.request
        // alongside the map.
        String[] keys = {"channel", "channel_user_data", "channel_user_id", "gameId", "packageName", "server_version", "systemType", "time", "version"};
        // The tourist request sends empty channel user data and an empty channel user id. The time
        // value is the current epoch milliseconds as a decimal string.
        String[] values = {ConfigValueHandler.getChannel(mActivity),"","",ConfigValueHandler.getGameID(mActivity), mActivity.getPackageName(), "2.0", "android", String.valueOf(time), PackageInfoGetter.getAppVersionName(mActivity)};
        Map<String,String> map = ParamsMapBuilder.buildParams(keys,values);
        RequestUtils.request(mActivity, "https://anti-addiction.example/getUserCode.php",keys,values,map, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (response == null) {
                        LogDebug.d("AntiAddictionSystemSDK","tourists login error,response is null");
                        if (AntiAddictionSystemSDK.callback != null) {
                            AntiAddictionSystemSDK.callback.onTouristsModeLoginFailed();
                        }
                    } else {
                        LogDebug.d(TAG,"touristsModeLogin onSuccess: "+response);
                        Log.d(TAG,"touristsModeLogin onSuccess: "+response);
                        JSONObject jsonObject = JSONParser.buildJSON(response);
                        // A missing "code" falls back to 0, so a response without it takes the
                        // error branch and shows the "error" text as a toast.
                        int code = JSONParser.getIntValueFromJSONObject(jsonObject,"code",0);
                        String error = JSONParser.getValueFromJSONObject(jsonObject,"error");
                        if (code == 1000) {
                            JSONObject data = JSONParser.getJSONObjectFromJSONObject(jsonObject,"data");
                            String userCode = JSONParser.getValueFromJSONObject(data,"user_code");
                            String remainTimeLength = JSONParser.getValueFromJSONObject(data,"remain_time_length");
                            String verifyStatus = JSONParser.getValueFromJSONObject(data,"verifystatus");
                            String reason = JSONParser.getValueFromJSONObject(data,"reason");
                            String ageGroup = JSONParser.getValueFromJSONObject(data,"age_group");
                            String alertText = JSONParser.getValueFromJSONObject(data, "alert_text");
                            // The tourist slot is written only while it is empty, so it keeps the
                            // first code the server returned. The user code below is overwritten
                            // on every success.
                            if (SPValueHandler.getTouristsUserCode(mActivity) == null) {
                                SPValueHandler.setTouristsUserCode(mActivity,userCode);
                            }
                            SPValueHandler.setDialogAlertText(mActivity,alertText);
                            SPValueHandler.setUserCode(mActivity,userCode);
                            SPValueHandler.setRemainTimeLength(mActivity,remainTimeLength);
                            SPValueHandler.setAgeGroup(mActivity,ageGroup);
                            SPValueHandler.setVerifyStatus(mActivity,verifyStatus);
                            SPValueHandler.setDialogReason(mActivity,reason);
                            if (AntiAddictionSystemSDK.callback != null) {
                                AntiAddictionSystemSDK.callback.onTouristsModeLoginSuccess(userCode);
                            }
                            // The Huawei tourists flag is set after the success callback and
                            // before the Huawei-specific counting and reporting start, matching
                            // the cached path above.
                            GameTimeBuilder.getInstance().setIsHuaWeiTouristsMode(true);
                            // 已获取的用户信息上传时长
                            GameTimeBuilder.getInstance().startHuaWeiCountGameRunTime(mActivity,AntiAddictionSystemSDK.callback);
                            GameTimeBuilder.getInstance().startHuaWeiReportGameData(mActivity, AntiAddictionSystemSDK.callback);
                        } else {
                            ToastUtils.showToast(mActivity,error);
                            LogDebug.d(TAG,"tourists login error: "+error);
                            if (AntiAddictionSystemSDK.callback != null) {
                                AntiAddictionSystemSDK.callback.onTouristsModeLoginFailed();
                            }
                        }
                    }
                }catch (Exception e) {
                    // An exception thrown while parsing or storing is only printed. Neither the
                    // success callback nor the failure callback is delivered for it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                try {
                    LogDebug.d(TAG,"tourists login error: "+msg);
                    if (AntiAddictionSystemSDK.callback != null) {
                        AntiAddictionSystemSDK.callback.onTouristsModeLoginFailed();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shares the request format of touristsModeLogin but also sends channel user id and data. It
     * is called by init, and by setChannelUserId after a minor is detected.
     */
    public static void insideTouristsModeLogin(final Activity mActivity, String channelUserId, String channelUserData) {
        // The shortcut applies only to channels other than "zy246" and "zy122" that already hold a
        // user code longer than two characters. It sets the Huawei tourists flag to false and
        // restarts regular reporting, but not counting.
        if (!TextUtils.equals(ConfigValueHandler.getChannel(mActivity),"zy246")
                && !TextUtils.equals(ConfigValueHandler.getChannel(mActivity),"zy122")
                && getUserCode(mActivity) != null && getUserCode(mActivity).length()>2) {
            if (AntiAddictionSystemSDK.callback != null) {
                AntiAddictionSystemSDK.callback.onTouristsModeLoginSuccess(getUserCode(mActivity));
            }
            GameTimeBuilder.getInstance().setIsHuaWeiTouristsMode(false);
            // 已获取的用户信息上传时长
            GameTimeBuilder.getInstance().startReportGameData(mActivity, AntiAddictionSystemSDK.callback);
            return;
        }

        // With no network the failure callback fires and nothing is stored.
        if (!NetworkStatusHandler.isNetworkAvailable(mActivity)) {
            if (AntiAddictionSystemSDK.callback != null) {
                AntiAddictionSystemSDK.callback.onTouristsModeLoginFailed();
            }
            return;
        }
        long time = System.currentTimeMillis();
        String[] keys = {"channel", "channel_user_data", "channel_user_id", "gameId", "packageName", "server_version", "systemType", "time", "version"};
        // From setChannelUserId, channel user data carries either the player-info JSON or the raw
        // response of the Lenovo check. From init both values are empty strings.
        String[] values = {ConfigValueHandler.getChannel(mActivity),channelUserData,channelUserId,ConfigValueHandler.getGameID(mActivity), mActivity.getPackageName(), "2.0", "android", String.valueOf(time), PackageInfoGetter.getAppVersionName(mActivity)};
        Map<String,String> map = ParamsMapBuilder.buildParams(keys,values);
        RequestUtils.request(mActivity, "https://anti-addiction.example/getUserCode.php",keys,values,map, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (response == null) {
                        LogDebug.d("AntiAddictionSystemSDK","tourists login error,response is null");
                        if (AntiAddictionSystemSDK.callback != null) {
                            AntiAddictionSystemSDK.callback.onTouristsModeLoginFailed();
                        }
                    } else {
                        LogDebug.d(TAG,"touristsModeLogin onSuccess: "+response);
                        Log.d(TAG,"touristsModeLogin onSuccess: "+response);
                        JSONObject jsonObject = JSONParser.buildJSON(response);
                        int code = JSONParser.getIntValueFromJSONObject(jsonObject,"code",0);
                        String error = JSONParser.getValueFromJSONObject(jsonObject,"error");
                        if (code == 1000) {
                            JSONObject data = JSONParser.getJSONObjectFromJSONObject(jsonObject,"data");
                            String userCode = JSONParser.getValueFromJSONObject(data,"user_code");
                            String remainTimeLength = JSONParser.getValueFromJSONObject(data,"remain_time_length");
                            String verifyStatus = JSONParser.getValueFromJSONObject(data,"verifystatus");
                            String reason = JSONParser.getValueFromJSONObject(data,"reason");
                            String ageGroup = JSONParser.getValueFromJSONObject(data,"age_group");
                            String alertText = JSONParser.getValueFromJSONObject(data, "alert_text");
                            // Unlike touristsModeLogin, this path leaves the tourist code, the
                            // Huawei tourists flag and all counting untouched. Its callers start
                            // counting and reporting themselves.
                            SPValueHandler.setDialogAlertText(mActivity,alertText);
                            SPValueHandler.setUserCode(mActivity,userCode);
                            SPValueHandler.setRemainTimeLength(mActivity,remainTimeLength);
                            SPValueHandler.setAgeGroup(mActivity,ageGroup);
                            SPValueHandler.setVerifyStatus(mActivity,verifyStatus);
                            SPValueHandler.setDialogReason(mActivity,reason);
                            if (AntiAddictionSystemSDK.callback != null) {
                                AntiAddictionSystemSDK.callback.onTouristsModeLoginSuccess(userCode);
                            }
                        } else {
                            ToastUtils.showToast(mActivity,error);
                            LogDebug.d(TAG,"tourists login error: "+error);
                            if (AntiAddictionSystemSDK.callback != null) {
                                AntiAddictionSystemSDK.callback.onTouristsModeLoginFailed();
                            }
                        }
                    }
                }catch (Exception e) {
                    // As above, an exception is only printed, with no callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                try {
                    LogDebug.d(TAG,"tourists login error: "+msg);
                    if (AntiAddictionSystemSDK.callback != null) {
                        AntiAddictionSystemSDK.callback.onTouristsModeLoginFailed();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 华为应用内，根据渠道设置 channel user id
     */
    public static void setChannelUserId(final Activity mActivity, final String userId) {
        // The Huawei games client calls are made from inside runOnUiThread.
        if (TextUtils.equals(ConfigValueHandler.getChannel(mActivity),"zy246")) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogDebug.d(TAG,"setChannelUserId: zy246");
                    PlayersClient client = Games.getPlayersClient(mActivity);
                    // Requests the player extra info with a null argument. The result arrives
                    // through the listeners attached below.
                    Task<PlayerExtraInfo> task = client.getPlayerExtraInfo(null);
                    task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                        @Override
                        public void onSuccess(PlayerExtraInfo extra) {
                            if (extra != null) {
                                LogDebug.d(TAG,"onSuccess: IsRealName: " + extra.getIsRealName() + ", IsAdult: " + extra.getIsAdult()
                                        + ", PlayerId: " + extra.getPlayerId() + ", PlayerDuration: " + extra.getPlayerDuration());
                                // Only a player who is real-name verified and not adult goes
                                // further. Adults, unverified players and a null result end here
                                // without any callback.
                                if (extra.getIsRealName() && (!extra.getIsAdult())) {
                                    JSONObject data = new JSONObject();
                                    // If a put fails, the exception is printed and the partly
                                    // filled object is still sent as channel data.
                                    try {
                                        data.put("isRealName",extra.getIsRealName());
                                        data.put("isAdult",extra.getIsAdult());
                                        data.put("playerId",extra.getPlayerId());
                                        data.put("playerDuration",extra.getPlayerDuration());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The order is: clear the Huawei tourists flag, start
                                    // counting, send the login with the player id and JSON, then
                                    // start reporting.
                                    GameTimeBuilder.getInstance().setIsHuaWeiTouristsMode(false);
                                    GameTimeBuilder.getInstance().startCountGameRunTime(mActivity,AntiAddictionSystemSDK.callback);
                                    insideTouristsModeLogin(mActivity,userId,data.toString());
                                    GameTimeBuilder.getInstance().startReportGameData(mActivity, AntiAddictionSystemSDK.callback);
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        public void onFailure(Exception e) {
                            if (e instanceof ApiException) {
                                // Failures that are not ApiException are dropped without logging.
                                // For ApiException the status code is logged, and no branch does
                                // anything more than that.
                                String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                                LogDebug.d(TAG,"onFailure: " + result);
                                if (((ApiException) e).getStatusCode() == 7023) {
                                    return;
                                }
                            }
                        }
                    });
                }
            });
        } else if (TextUtils.equals(ConfigValueHandler.getChannel(mActivity),"zy122")) {
            //lenovo
            String[] keys = {"c","userId"};
            // The request sends the command "checkBalance" together with the given user id.
            String[] values = {"checkBalance",userId};
            Map<String,String> map = ParamsMapBuilder.buildParams(keys,values);
            RequestUtils.request(mActivity, "https://vb.lenovo.com/mobile_check_balance.xhtml",keys,values,map, new RequestListener() {
                @Override
                public void onSuccess(String response) {
                    LogDebug.d(TAG,"lenovo onSuccess: "+response);
                    try {
                        // getString and getInt throw JSONException when "code" or "age" is
                        // missing. The exception is only printed, so nothing starts and no
                        // callback fires.
                        JSONObject data = new JSONObject(response);
                        String code = data.getString("code");
                        if (TextUtils.equals(code,"0")) {
                            int age = data.getInt("age");
                            // Only ages below 18 start the flow; for example 17 starts it and 18
                            // does not. The whole raw response is forwarded as channel user data.
                            if (age < 18) {
                                GameTimeBuilder.getInstance().setIsHuaWeiTouristsMode(false);
                                GameTimeBuilder.getInstance().startCountGameRunTime(mActivity,AntiAddictionSystemSDK.callback);
                                insideTouristsModeLogin(mActivity,userId,response);
                                GameTimeBuilder.getInstance().startReportGameData(mActivity, AntiAddictionSystemSDK.callback);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed request does nothing: no log and no callback.
                @Override
                public void onFail(int code, String msg) {

                }
            });
        }
    }

    /**
     * The callback parameter shadows the static field, so results go only to the
     * LenovoUserIdCallback passed in. The AntiAddictionCallback receives nothing from this method.
     */
    public static void getLenovoUserId(final Activity mActivity, String st, String lenovoAppid, final LenovoUserIdCallback callback) {
        //lenovo 获取userId
        String[] keys = {"lpsust","realm"};
        String[] values = {st,lenovoAppid};
        Map<String,String> map = ParamsMapBuilder.buildParams(keys,values);
        RequestUtils.request(mActivity, "https://passport.lenovo.com/interserver/authen/1.2/getaccountid",keys,values,map, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                LogDebug.d(TAG,"getLenovoUserId onSuccess: "+response);
                try {
                    // The response bytes come from getBytes with the platform default charset. A
                    // null response throws here and is turned into onFailed by the catch.
                    Map<String, Object> data = XMLParser.parseXML(new ByteArrayInputStream(response.getBytes()));
                    // Expects "IdentityInfo" to hold a nested string map. A missing map or a
                    // missing "AccountID" throws, which the catch turns into onFailed. The cast
                    // itself is unchecked.
                    Map<String, String> infosMap = (Map<String, String>) data.get("IdentityInfo");
                    String userId = infosMap.get("AccountID").trim();
                    LogDebug.d(TAG,"lenovo user id: "+userId);
                    if (null != callback) {
                        callback.onSuccess(userId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callback) {
                        callback.onFailed();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogDebug.d(TAG,"getLenovoUserId fail ");
                if (null != callback) {
                    callback.onFailed();
                }
            }
        });
    }

    public static void showRealNameDialog(Activity mActivity) {
        // Passes true. showForceExitRealNameDialog passes false, and that flag is the only
        // difference between the two methods.
        IdCardDialogBuilder.showIdCardDialog(mActivity,true,callback);
    }

    public static void showForceExitRealNameDialog(Activity mActivity) {
        IdCardDialogBuilder.showIdCardDialog(mActivity,false,callback);
    }

    public static boolean isLogined(Activity mActivity) {
        // Logged in means a stored user code longer than two characters. For example, "ab" gives
        // false and "abc" gives true.
        if (getUserCode(mActivity) != null && getUserCode(mActivity).length()>2) {
            return true;
        }
        return false;
    }

    public static boolean isAuthenticated(Activity mActivity) {
        // Only a stored verify status of "1" counts as authenticated. An unset status gives false.
        if (TextUtils.equals(SPValueHandler.getVerifyStatus(mActivity),"1")) {
            return true;
        }
        return false;
    }

    /**
     * Returns an AgeGroup rather than a boolean. "1" maps to adult, "2" to nonage, and anything
     * else, including an unset value, to unknown.
     */
    public static AgeGroup isAdult(Activity mActivity) {
        if (TextUtils.equals(SPValueHandler.getAgeGroup(mActivity),"1")) {
            return AgeGroup.adult;
        }  else if (TextUtils.equals(SPValueHandler.getAgeGroup(mActivity),"2")) {
            return AgeGroup.nonage;
        }
        return AgeGroup.unknown;
    }

    public static String getUserCode(Activity mActivity) {
        return SPValueHandler.getUserCode(mActivity);
    }

    public static void setGroupId(Activity mActivity,int groupId) {
        // The stored group id is read back by touristsModeLogin, which stops early when it equals
        // 2.
        SPValueHandler.setGroupId(mActivity,groupId);
    }

    public static int getGroupId(Activity mActivity) {
        return SPValueHandler.getGroupId(mActivity);
    }

    public static void updateDataReport() {
        GameTimeBuilder.getInstance().updateDataReport();
    }

    public static long leftTimeOfCurrentUser(Activity mActivity) {
        // Age group "1" returns -1 instead of a remaining time.
        if (TextUtils.equals(SPValueHandler.getAgeGroup(mActivity),"1")) {
            return -1;
        }
        // Subtracts the static gameRunTime counter from the stored remaining length and clamps the
        // result at zero. For example, 3600 stored minus 4000 counted gives -400, which becomes 0.
        long left = SPValueHandler.getRemainTimeLength(mActivity) - GameTimeBuilder.gameRunTime;
        if (left < 0) {
            left = 0;
        }
        return left;
    }

    public static void onPause() {
        // Any exception from the pause hook is printed and kept from reaching the host's lifecycle
        // method.
        try {
            GameTimeBuilder.getInstance().onPause();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume() {
        // Exceptions from the resume hook are handled the same way as those from the pause hook.
        try {
            GameTimeBuilder.getInstance().onResume();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
