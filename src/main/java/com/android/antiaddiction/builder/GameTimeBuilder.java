/*
 * Counts play time once a second on the main thread, reports it to the anti-addiction server about
 * once a minute, and turns the server's answer, or a local estimate when a request fails, into
 * out-of-time callbacks and time-out dialogs. All timing runs through one main-looper Handler
 * whose message chains reschedule themselves after the start methods seed them. Server results go
 * into SPValueHandler storage, and the once-a-second user-info tick reads them back together with
 * the unreported seconds in gameRunTime. A start method must run first, because every handler
 * reads the static mActivity it sets. On the zy246 channel, when a players client exists, every
 * fifth report tick also queries the Huawei games player service and posts its play duration
 * separately.
 */
package com.android.antiaddiction.builder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.antiaddiction.callback.AntiAddictionCallback;
import com.android.antiaddiction.dialog.AntiUserGameTimeOutDialogBuilder;
import com.android.antiaddiction.system.AntiAddictionSystemSDK;
import com.android.antiaddiction.utils.ConfigValueHandler;
import com.android.antiaddiction.utils.JSONParser;
import com.android.antiaddiction.utils.LogDebug;
import com.android.antiaddiction.utils.PackageInfoGetter;
import com.android.antiaddiction.utils.ParamsMapBuilder;
import com.android.antiaddiction.utils.SPValueHandler;
import com.android.antiaddiction.utils.request.RequestUtils;
import com.android.antiaddiction.utils.request.listener.RequestListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * A singleton reached through getInstance. Most of its state is static, so gameRunTime, the
 * once-only callback flags, mActivity and the players client are class-wide values rather than
 * per-object ones.
 */
public class GameTimeBuilder {

    private static final String TAG = "GameTimeBuilder";
    /**
     * Set by onPause and cleared by onResume. While it is set, ticks keep running, but no seconds
     * are counted, the one-second user-info tick only reschedules itself, and the minute tick
     * checks the stored remaining time instead of sending a report.
     */
    private static boolean isGamePause = false;

    /**
     * Receiver for user-info ticks, out-of-time notices and dialogs, replaced by each start
     * method. Most uses check it for null before calling it; the time-out dialog receives it as it
     * is.
     */
    private AntiAddictionCallback callback;
    /**
     * Seconds of play counted and not yet in a report the server accepted with code 1000. It is
     * static, so every caller shares it.
     */
    public static long gameRunTime = 0;
    /**
     * When true, the count and report chains stop at their next message without rescheduling,
     * while the user-info tick keeps polling every second without calling the callback. Nothing in
     * this class sets it.
     */
    public static boolean isGameExit = false;
    /**
     * Once-only guards for the two out-of-time callbacks. Each is set right after its callback
     * fires and checked before every call, so repeated minute ticks do not repeat the callback.
     * Inside this class only startHuaWeiReportGameData clears the tourist guard.
     */
    public static boolean hasCallbackTimeLeftWithTouristsMode = false;
    public static boolean hasCallbackTimeLeftWithNonageMode = false;

    /**
     * Read only by the tourist time-out message. When true, it lets the zy246 and zy122 channels
     * receive the tourist callback that the channel check there holds back from them.
     */
    public boolean isHuaWeiTouristsMode = false;

    /**
     * The Activity from the latest start call. Every handler and request listener uses it as the
     * Context for storage, config and requests.
     */
    private static Activity mActivity;

    /**
     * Message codes for mHandler. Counting and the user-info tick repeat every second and
     * reporting repeats every minute, while the two out-of-time codes are posted 3 seconds after a
     * result with no time left.
     */
    private static final int COUNT_GAME_RUN_TIME = 1;
    private static final int REPORT_GAME_DATA = 2;
    private static final int DELAYED_SHOW_TIMEOUT_DIALOG = 3;
    private static final int DELAYED_SHOW_TOURISTSMODE_TIMEOUT_DIALOG = 4;
    private static final int DELAYED_TIMEOUT = 5;

    /**
     * Huawei games players client. Only the two start methods that check for the zy246 channel
     * create it, and nothing resets it once it is set; while it is null, the games-service query
     * is skipped.
     */
    private static PlayersClient client = null;

    /**
     * Minute report ticks since the last games-service query. Reaching exactly 5 triggers the next
     * query, and the count goes back to 0 inside getHuaweiPlayerExtraInfo only when a client
     * exists.
     */
    private static int reportTicksSinceHuaweiQuery = 0;


    /**
     * Bound to the main looper, so every tick, callback and dialog below runs on the UI thread,
     * and these messages run one after another, never at the same time.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT_GAME_RUN_TIME:
                    // Returning without rescheduling ends the counting chain. Only a start method
                    // posts it again.
                    if (isGameExit) {
                        return;
                    }
                    countGameRunTime();
                    break;
                case REPORT_GAME_DATA:
                    // Same stop rule for the minute report chain.
                    if (isGameExit) {
                        return;
                    }
                    reportGameData();
                    break;
                // Shows the stored reason in the time-out dialog 3 seconds after a result with no
                // time left. It is skipped when the stored age group is "1", the same group the
                // out-of-time callbacks skip.
                case DELAYED_SHOW_TIMEOUT_DIALOG:
                    if (!TextUtils.equals(SPValueHandler.getAgeGroup(mActivity), "1")) {
                        AntiUserGameTimeOutDialogBuilder.showTimeOutDialog(mActivity, SPValueHandler.getDialogReason(mActivity), callback);
                    }
                    break;
                case DELAYED_SHOW_TOURISTSMODE_TIMEOUT_DIALOG:
                    // This message shows no dialog. It only delivers the tourist callback, and
                    // both branches are skipped for age group "1" or group id 2.
                    if (!TextUtils.equals(SPValueHandler.getAgeGroup(mActivity), "1") &&
                            SPValueHandler.getGroupId(mActivity) != 2) {
                        // For channels other than zy246 and zy122, this fires
                        // noTimeLeftWithTouristsMode unless it has fired already, under the same
                        // once-only flag as the isHuaWeiTouristsMode branch below.
                        if (!TextUtils.equals(ConfigValueHandler.getChannel(mActivity), "zy246")
                                && !TextUtils.equals(ConfigValueHandler.getChannel(mActivity), "zy122")
                                && !hasCallbackTimeLeftWithTouristsMode && callback != null) {
                            callback.noTimeLeftWithTouristsMode();
                            hasCallbackTimeLeftWithTouristsMode = true;
                        }
                        Log.d(TAG, "isHuaWeiTouristsMode: " + isHuaWeiTouristsMode + ",groupId:" + SPValueHandler.getGroupId(mActivity));
                        // Both branches share hasCallbackTimeLeftWithTouristsMode. On channels
                        // other than zy246 and zy122 the first branch has already set it, so this
                        // branch only changes the outcome for those two channels.
                        if (isHuaWeiTouristsMode) {
                            //华为渠道提示游客身份超时
                            if (!hasCallbackTimeLeftWithTouristsMode && callback != null) {
                                callback.noTimeLeftWithTouristsMode();
                                hasCallbackTimeLeftWithTouristsMode = true;
                            }
                        }
                    }
                    break;
                case DELAYED_TIMEOUT:
                    // Once-a-second user-info tick. While the game has exited or is paused it only
                    // reschedules itself, so it never stops and starts delivering again as soon as
                    // both flags clear.
                    if (isGameExit) {
                        sendTimeOutTask(1000);
                        return;
                    }
                    if (isGamePause) {
                        sendTimeOutTask(1000);
                        return;
                    }
                    if (callback != null) {
                        // Delivers a live estimate: the stored remaining seconds minus the seconds
                        // counted since the last accepted report, floored at 0, or -1 as it is
                        // when the stored value is -1. For example, 300 stored and 45 counted
                        // gives 255, and 30 stored and 45 counted gives 0.
                        if (SPValueHandler.getRemainTimeLength(mActivity) != -1) {
                            long time = SPValueHandler.getRemainTimeLength(mActivity) - gameRunTime;
                            if (time > 0) {
                                // isAuth is true only for verify status "1". Adulthood is asked of
                                // the SDK separately.
                                boolean isAuth = TextUtils.equals(SPValueHandler.getVerifyStatus(mActivity), "1");
                                callback.onCurrentUserInfo(time, isAuth, AntiAddictionSystemSDK.isAdult(mActivity));
                            } else {
                                boolean isAuth = TextUtils.equals(SPValueHandler.getVerifyStatus(mActivity), "1");
                                callback.onCurrentUserInfo(0, isAuth, AntiAddictionSystemSDK.isAdult(mActivity));
                            }
                        } else if (SPValueHandler.getRemainTimeLength(mActivity) == -1) {
                            boolean isAuth = TextUtils.equals(SPValueHandler.getVerifyStatus(mActivity), "1");
                            callback.onCurrentUserInfo(-1, isAuth, AntiAddictionSystemSDK.isAdult(mActivity));
                        }
                    }
                    // Rescheduled after every delivery, so the callback sees a fresh value about
                    // once a second.
                    sendTimeOutTask(1000);
                    break;
            }
        }
    };


    /**
     * Asks the games service for the player's extra info. For players it reports as not adult, it
     * posts their play duration to the game-time endpoint. It runs only when a client exists and
     * resets the tick counter before the asynchronous query, so the next query waits five more
     * report ticks whether this one succeeds or fails.
     */
    private void getHuaweiPlayerExtraInfo() {
        if (client == null) {
            return;
        }
        reportTicksSinceHuaweiQuery = 0;
        Task<PlayerExtraInfo> task = client.getPlayerExtraInfo(null);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo extra) {
                if (extra != null) {
                    LogDebug.d(TAG, "onSuccess: IsRealName: " + extra.getIsRealName()
                            + ", IsAdult: " + extra.getIsAdult() + ", PlayerId: " + extra.getPlayerId() + ", PlayerDuration: " + extra.getPlayerDuration());
                    //游玩时长提交  部分华为返回未成年（游客身份）的用户才提交这个接口
                    if (!extra.getIsAdult()) {
                        long reportTime = System.currentTimeMillis();
                        // The keys and values are two parallel arrays whose positions must match:
                        // the n-th key names the n-th value. Adding a field means inserting it at
                        // the same index in both arrays.
                        String[] keysParams = new String[]{"channel",
                                "channel_user_id", "gameId", "game_time",
                                "packageName", "server_version", "systemType",
                                "time", "user_code", "version"};
                        // Here channel_user_id is the games-service player id and game_time is the
                        // service's play duration, not gameRunTime.
                        String[] valuesParams = new String[]{ConfigValueHandler.getChannel(mActivity), extra.getPlayerId(), ConfigValueHandler.getGameID(mActivity),
                                extra.getPlayerDuration() + "", mActivity.getPackageName(), "2.0", "android", String.valueOf(reportTime),
                                SPValueHandler.getUserCode(mActivity), PackageInfoGetter.getAppVersionName(mActivity)};
                        Map<String, String> map = ParamsMapBuilder.buildParams(keysParams, valuesParams);
                        RequestUtils.request(mActivity, "https://api.antiaddiction.example/updateHuaWeiGameTime.php", keysParams, valuesParams, map,
                                new RequestListener() {
                                    @Override
                                    public void onSuccess(String s) {
                                        JSONObject object = JSONParser.buildJSON(s);
                                        int code = JSONParser.getIntValueFromJSONObject(object, "code", 0);
                                        String error = JSONParser.getValueFromJSONObject(object, "error");
                                        if (code == 1000) {
                                            // The counter is cleared outright here. No snapshot of
                                            // gameRunTime went into this request, so there is no
                                            // sent amount to subtract, and counting since the last
                                            // accepted report starts again from 0.
                                            gameRunTime = 0;
                                            JSONObject dataObject = JSONParser.getJSONObjectFromJSONObject(object, "data");
                                            String remainTimeLength = JSONParser.getValueFromJSONObject(dataObject, "remain_time_length");
                                            String verifystatus = JSONParser.getValueFromJSONObject(dataObject, "verifystatus");
                                            String reason = JSONParser.getValueFromJSONObject(dataObject, "reason");
                                            String ageGroup = JSONParser.getValueFromJSONObject(dataObject, "age_group");
                                            String alertText = JSONParser.getValueFromJSONObject(dataObject, "alert_text");

                                            // Stores the same five fields as the regular report,
                                            // so the user-info tick and the out-of-time checks
                                            // read these values from now on. Unlike the regular
                                            // report, no out-of-time check runs here.
                                            SPValueHandler.setDialogAlertText(mActivity, alertText);
                                            SPValueHandler.setVerifyStatus(mActivity, verifystatus);
                                            SPValueHandler.setRemainTimeLength(mActivity, remainTimeLength);
                                            SPValueHandler.setDialogReason(mActivity, reason);
                                            SPValueHandler.setAgeGroup(mActivity, ageGroup);
                                        }
                                        LogDebug.d(TAG, "UPDATE_HUAWEI_GAME_TIME code:" + code + ",error:" + error);
                                    }

                                    // A failed request changes nothing. The counter and the stored
                                    // values stay as they were.
                                    @Override
                                    public void onFail(int statusCode, String msg) {

                                    }
                                });
                    }

                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only the status code of an ApiException is logged and other failures are
                // ignored. Nothing is retried until the tick counter reaches 5 again.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String message = "rtnCode:" + apiException.getStatusCode();
                    LogDebug.d(TAG, "onFailure: " + message);
                    if (apiException.getStatusCode() == 7023) {
                        return;
                    }
                }
            }
        });

    }


    /**
     * The getter is synchronized, so the lazy creation happens once even without the volatile
     * field.
     */
    private static volatile GameTimeBuilder instance = null;

    /**
     * Private, so getInstance is the only way to get an instance. The main-looper Handler is
     * created together with the instance.
     */
    private GameTimeBuilder() {
    }

    public synchronized static GameTimeBuilder getInstance() {
        if (instance == null) {
            instance = new GameTimeBuilder();
        }
        return instance;
    }


    /**
     * Starts the one-second count and the user-info tick. The work is posted to the UI thread, so
     * the client and the first messages are created there. Calling it again only restarts both
     * chains, because each send removes any pending message of its kind first.
     */
    public void startCountGameRunTime(final Activity activity, AntiAddictionCallback callback) {
        mActivity = activity;
        this.callback = callback;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The players client is made once and only for the zy246 channel. It enables the
                // games-service query in the report chain.
                if (client == null && TextUtils.equals(ConfigValueHandler.getChannel(activity), "zy246")) {
                    client = Games.getPlayersClient(activity);
                }

                sendCountGameRunTimeTask(1000);
                sendTimeOutTask(1000);
            }
        });
    }

    /**
     * Same as startCountGameRunTime, except that it never creates the players client.
     */
    public void startHuaWeiCountGameRunTime(final Activity activity, AntiAddictionCallback callback) {
        mActivity = activity;
        this.callback = callback;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendCountGameRunTimeTask(1000);
                sendTimeOutTask(1000);
            }
        });
    }

    /**
     * Starts the report chain after 200 ms and clears the tourist once-only flag first, so the
     * tourist callback can fire again. It does not create the players client.
     */
    public void startHuaWeiReportGameData(Activity activity, AntiAddictionCallback callback) {
        mActivity = activity;
        this.callback = callback;
        hasCallbackTimeLeftWithTouristsMode = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendReportGameDataTask(200);
            }
        });
    }

    /**
     * Starts the report chain after 5 seconds, creating the players client first on zy246. From a
     * zero tick counter, the first report goes out at 5 s and then one each minute, so the first
     * games-service query comes on the fifth tick, about 245 s after this call.
     */
    public void startReportGameData(final Activity activity, final AntiAddictionCallback callback) {
        mActivity = activity;
        this.callback = callback;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (client == null && TextUtils.equals(ConfigValueHandler.getChannel(activity), "zy246")) {
                    client = Games.getPlayersClient(activity);
                }
                sendReportGameDataTask(5000);
            }
        });
    }


    /**
     * Each send method removes any pending message of its code before posting. At most one message
     * of each kind is therefore queued, and repeated start calls do not make a chain run faster.
     */
    private synchronized void sendTimeOutTask(long delay) {
        mHandler.removeMessages(DELAYED_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(DELAYED_TIMEOUT, delay);
    }

    private synchronized void sendCountGameRunTimeTask(long delay) {
        mHandler.removeMessages(COUNT_GAME_RUN_TIME);
        mHandler.sendEmptyMessageDelayed(COUNT_GAME_RUN_TIME, delay);
    }

    private synchronized void sendReportGameDataTask(long delay) {
        mHandler.removeMessages(REPORT_GAME_DATA);
        mHandler.sendEmptyMessageDelayed(REPORT_GAME_DATA, delay);
    }


    /**
     * Sends an immediate report outside the minute chain, with the same parameters as reportData
     * but without the user-code check or the local fallback. A start method must already have set
     * mActivity. On an accepted report it tells the callback when the new verify status is "1",
     * and it runs no out-of-time check.
     */
    public synchronized void updateDataReport() {
        LogDebug.d(TAG, "reportData: ");
        long reportTime = System.currentTimeMillis();
        // The request and the later subtraction both use this snapshot. For example, 60 seconds
        // sent and 3 more counted while waiting leaves 63 − 60 = 3.
        final long reportedRunTime = gameRunTime;
        String[] keysParams = new String[]{"channel",
                "gameId", "game_time", "packageName",
                "server_version", "systemType", "time",
                "user_code", "verifystatus", "version"};
        String[] valuesParams = new String[]{ConfigValueHandler.getChannel(mActivity), ConfigValueHandler.getGameID(mActivity),
                reportedRunTime + "", mActivity.getPackageName(), "2.0", "android", String.valueOf(reportTime),
                SPValueHandler.getUserCode(mActivity), SPValueHandler.getVerifyStatus(mActivity), PackageInfoGetter.getAppVersionName(mActivity)};
        Map<String, String> map = ParamsMapBuilder.buildParams(keysParams, valuesParams);
        RequestUtils.request(mActivity, "https://api.antiaddiction.example/userDataReporting.php", keysParams, valuesParams, map,
                new RequestListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            if (s != null) {
                                JSONObject object = JSONParser.buildJSON(s);
                                Log.d(TAG, "onSuccess: " + s);
                                int code = JSONParser.getIntValueFromJSONObject(object, "code", 0);
                                String error = JSONParser.getValueFromJSONObject(object, "error");
                                if (code == 1000) {
                                    // The floor keeps the counter from going negative if it was
                                    // cleared while this request was in flight, for instance by
                                    // the games-service report: 0 − 60 gives 0.
                                    gameRunTime = Math.max(0, gameRunTime - reportedRunTime);
                                    JSONObject dataObject = JSONParser.getJSONObjectFromJSONObject(object, "data");
                                    String remainTimeLength = JSONParser.getValueFromJSONObject(dataObject, "remain_time_length");
                                    String verifystatus = JSONParser.getValueFromJSONObject(dataObject, "verifystatus");
                                    String reason = JSONParser.getValueFromJSONObject(dataObject, "reason");
                                    String ageGroup = JSONParser.getValueFromJSONObject(dataObject, "age_group");
                                    String alertText = JSONParser.getValueFromJSONObject(dataObject, "alert_text");
                                    SPValueHandler.setDialogAlertText(mActivity, alertText);
                                    SPValueHandler.setVerifyStatus(mActivity, verifystatus);
                                    SPValueHandler.setRemainTimeLength(mActivity, remainTimeLength);
                                    SPValueHandler.setDialogReason(mActivity, reason);
                                    SPValueHandler.setAgeGroup(mActivity, ageGroup);

                                    // Checked after the new verify status is stored, so it fires
                                    // on every accepted manual report while the status is "1", not
                                    // only when the status changes.
                                    if (callback != null &&
                                            TextUtils.equals(SPValueHandler.getVerifyStatus(mActivity), "1")) {
                                        callback.realNameAuthSuccessStatus();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed manual report leaves the counter and the stored values untouched,
                    // so the next minute report carries the same seconds.
                    @Override
                    public void onFail(int statusCode, String msg) {

                    }
                });
    }

    /**
     * Adds one second per tick unless paused, and reschedules even while paused so the chain keeps
     * running. The next tick is posted only after this one runs, so the count is approximate and
     * falls slightly behind wall-clock time.
     */
    private synchronized void countGameRunTime() {
        if (!isGamePause) {
            gameRunTime++;
            LogDebug.d(TAG, "gameRunTime: " + gameRunTime);
        }
        sendCountGameRunTimeTask(1000);
    }

    /**
     * Minute tick. During play it sends a report. While paused it sends nothing and only checks
     * the stored remaining seconds, without subtracting gameRunTime, to raise the out-of-time
     * notices.
     */
    private synchronized void reportGameData() {
        try {
            if (!isGamePause) {
                reportData(mActivity);
            } else {
                long remainTimeLength = SPValueHandler.getRemainTimeLength(mActivity);
                LogDebug.d(TAG, "remainTimeLength: " + remainTimeLength);
                if (remainTimeLength <= 0) {
                    // Verify status "0" takes the tourist path. Any other stored value, including
                    // none, takes the nonage path.
                    if (TextUtils.equals(SPValueHandler.getVerifyStatus(mActivity), "0")) {
                        if (!TextUtils.equals(SPValueHandler.getAgeGroup(mActivity), "1") && callback != null) {
                            // These flags make each out-of-time callback fire at most once until
                            // something resets them. startHuaWeiReportGameData and the real-name
                            // form clear the tourist flag, the time-out dialog the nonage flag.
                            if (!hasCallbackTimeLeftWithTouristsMode) {
                                callback.noTimeLeftWithTouristsMode();
                                hasCallbackTimeLeftWithTouristsMode = true;
                            }
                        }
                        // Unlike the callback, the delayed message is posted again on every tick
                        // that finds no time left. Removing before sending keeps only one of them
                        // pending.
                        mHandler.removeMessages(DELAYED_SHOW_TOURISTSMODE_TIMEOUT_DIALOG);
                        mHandler.sendEmptyMessageDelayed(DELAYED_SHOW_TOURISTSMODE_TIMEOUT_DIALOG, 3000);
                    } else {
                        if (!TextUtils.equals(SPValueHandler.getAgeGroup(mActivity), "1") && callback != null) {
                            if (!hasCallbackTimeLeftWithNonageMode) {
                                callback.noTimeLeftWithNonageMode();
                                hasCallbackTimeLeftWithNonageMode = true;
                            }
                        }
                        mHandler.removeMessages(DELAYED_SHOW_TIMEOUT_DIALOG);
                        mHandler.sendEmptyMessageDelayed(DELAYED_SHOW_TIMEOUT_DIALOG, 3000);
                    }
                }
            }

            // The next report is scheduled before the games-service check, so a failure while
            // starting that query still leaves the next minute tick in place.
            sendReportGameDataTask(60 * 1000);

            // The count rises on every channel, but the query below runs only on zy246.
            reportTicksSinceHuaweiQuery++;

            //1分钟*5=5分钟提交一次游玩时长
            if (reportTicksSinceHuaweiQuery == 5 && TextUtils.equals(ConfigValueHandler.getChannel(mActivity), "zy246")) {
                getHuaweiPlayerExtraInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect at the next tourist time-out message, which is the only code that reads it.
     */
    public void setIsHuaWeiTouristsMode(boolean isHuaWeiTouristsMode) {
        this.isHuaWeiTouristsMode = isHuaWeiTouristsMode;
    }

    /**
     * Pausing cancels no messages. It only changes what each tick does.
     */
    public void onPause() {
        isGamePause = true;
    }

    /**
     * Lets the next ticks count, deliver user info and report again.
     */
    public void onResume() {
        isGamePause = false;
    }


    /**
     * Sends the minute report, or, when no usable user code is stored, starts a tourist login and
     * runs a local check instead. The parameter hides the static field of the same name, and
     * reportGameData passes that same field.
     */
    private void reportData(Activity mActivity) {
        // A user code shorter than 2 characters counts as missing, the same as null.
        if (SPValueHandler.getUserCode(mActivity) == null || SPValueHandler.getUserCode(mActivity).length() < 2) {
            //假如说这次请求的时候usercode为空，将使用游客登录，并且reset剩余时间
            AntiAddictionSystemSDK.insideTouristsModeLogin(mActivity, "", "");
            try {
                long remainTimeLength = SPValueHandler.getRemainTimeLength(mActivity);
                LogDebug.d(TAG, "remainTimeLength getUserCode is null ，report fail: " + remainTimeLength);
                // This is the same local deduction as the failed-report path: stored remaining
                // seconds minus the unreported run time, floored at 0. A stored -1 has no limit
                // and is kept.
                if (remainTimeLength == -1) {
                    return;
                }
                remainTimeLength = remainTimeLength - gameRunTime;
                if (remainTimeLength < 0) {
                    remainTimeLength = 0;
                }
                // After the floor, this holds exactly when the counted seconds reach or pass the
                // stored allowance, for example 60 stored and 60 counted.
                if (remainTimeLength <= 0) {
                    if (TextUtils.equals(SPValueHandler.getVerifyStatus(mActivity), "0")) {
                        if (!TextUtils.equals(SPValueHandler.getAgeGroup(mActivity), "1") && callback != null) {
                            if (!hasCallbackTimeLeftWithTouristsMode) {
                                callback.noTimeLeftWithTouristsMode();
                                hasCallbackTimeLeftWithTouristsMode = true;
                            }
                        }
                        mHandler.removeMessages(DELAYED_SHOW_TOURISTSMODE_TIMEOUT_DIALOG);
                        mHandler.sendEmptyMessageDelayed(DELAYED_SHOW_TOURISTSMODE_TIMEOUT_DIALOG, 3000);
                        // Writing 0 makes the user-info tick deliver 0 from now on. It also lets
                        // the paused minute check see that no time is left without a new report.
                        SPValueHandler.setRemainTimeLength(mActivity, String.valueOf(0));
                    } else {
                        if (!TextUtils.equals(SPValueHandler.getAgeGroup(mActivity), "1") && callback != null) {
                            if (!hasCallbackTimeLeftWithNonageMode) {
                                callback.noTimeLeftWithNonageMode();
                                hasCallbackTimeLeftWithNonageMode = true;
                            }
                        }
                        mHandler.removeMessages(DELAYED_SHOW_TIMEOUT_DIALOG);
                        mHandler.sendEmptyMessageDelayed(DELAYED_SHOW_TIMEOUT_DIALOG, 3000);
                        SPValueHandler.setRemainTimeLength(mActivity, String.valueOf(0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        LogDebug.d(TAG, "reportData: ");
        long reportTime = System.currentTimeMillis();
        // Snapshotted for the same reason as in updateDataReport: the success handler subtracts
        // exactly the seconds that were sent.
        final long reportedRunTime = gameRunTime;
        // Same ten fields as updateDataReport, and verifystatus sends the status currently in
        // storage.
        String[] keysParams = new String[]{"channel",
                "gameId", "game_time", "packageName",
                "server_version", "systemType", "time",
                "user_code", "verifystatus", "version"};
        String[] valuesParams = new String[]{ConfigValueHandler.getChannel(mActivity), ConfigValueHandler.getGameID(mActivity),
                reportedRunTime + "", mActivity.getPackageName(), "2.0", "android", String.valueOf(reportTime),
                SPValueHandler.getUserCode(mActivity), SPValueHandler.getVerifyStatus(mActivity), PackageInfoGetter.getAppVersionName(mActivity)};
        Map<String, String> map = ParamsMapBuilder.buildParams(keysParams, valuesParams);

        RequestUtils.request(mActivity, "https://api.antiaddiction.example/userDataReporting.php", keysParams, valuesParams, map,
                new RequestListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            if (s != null) {
                                JSONObject object = JSONParser.buildJSON(s);
                                Log.d(TAG, "onSuccess: " + s);
                                int code = JSONParser.getIntValueFromJSONObject(object, "code", 0);
                                String error = JSONParser.getValueFromJSONObject(object, "error");
                                if (code == 1000) {
                                    // The reported seconds are taken off gameRunTime only after
                                    // the server accepts the report with code 1000. The server
                                    // then supplies a new remaining length, and the seconds
                                    // counted while the request was on its way count against
                                    // that value. On any other code or a failed request the
                                    // seconds keep adding up and are sent again in the next
                                    // report.
                                    gameRunTime = Math.max(0, gameRunTime - reportedRunTime);
                                    JSONObject dataObject = JSONParser.getJSONObjectFromJSONObject(object, "data");
                                    String remainTimeLength = JSONParser.getValueFromJSONObject(dataObject, "remain_time_length");
                                    String verifystatus = JSONParser.getValueFromJSONObject(dataObject, "verifystatus");
                                    String reason = JSONParser.getValueFromJSONObject(dataObject, "reason");
                                    String ageGroup = JSONParser.getValueFromJSONObject(dataObject, "age_group");
                                    String alertText = JSONParser.getValueFromJSONObject(dataObject, "alert_text");
                                    SPValueHandler.setDialogAlertText(mActivity, alertText);
                                    SPValueHandler.setVerifyStatus(mActivity, verifystatus);
                                    SPValueHandler.setRemainTimeLength(mActivity, remainTimeLength);
                                    SPValueHandler.setDialogReason(mActivity, reason);
                                    SPValueHandler.setAgeGroup(mActivity, ageGroup);

                                    LogDebug.d(TAG, "remainTimeLength: " + remainTimeLength);

                                    // The new value is read back from storage and compared as it
                                    // is, without subtracting the seconds still left in
                                    // gameRunTime.
                                    long remainTimeLengthValue = SPValueHandler.getRemainTimeLength(mActivity);
                                    if (remainTimeLengthValue <= 0) {
                                        // Status "0" takes the tourist path and anything else the
                                        // nonage path, as in the paused check.
                                        if (TextUtils.equals(SPValueHandler.getVerifyStatus(mActivity), "0")) {
                                            if (!TextUtils.equals(SPValueHandler.getAgeGroup(mActivity), "1") && callback != null) {
                                                if (!hasCallbackTimeLeftWithTouristsMode) {
                                                    callback.noTimeLeftWithTouristsMode();
                                                    hasCallbackTimeLeftWithTouristsMode = true;
                                                }
                                            }
                                            // The delayed message reaches the tourist handler,
                                            // which sends that callback only if it has not fired
                                            // already.
                                            mHandler.removeMessages(DELAYED_SHOW_TOURISTSMODE_TIMEOUT_DIALOG);
                                            mHandler.sendEmptyMessageDelayed(DELAYED_SHOW_TOURISTSMODE_TIMEOUT_DIALOG, 3000);
                                        } else {
                                            if (!TextUtils.equals(SPValueHandler.getAgeGroup(mActivity), "1") && callback != null) {
                                                if (!hasCallbackTimeLeftWithNonageMode) {
                                                    callback.noTimeLeftWithNonageMode();
                                                    hasCallbackTimeLeftWithNonageMode = true;
                                                }
                                            }
                                            mHandler.removeMessages(DELAYED_SHOW_TIMEOUT_DIALOG);
                                            mHandler.sendEmptyMessageDelayed(DELAYED_SHOW_TIMEOUT_DIALOG, 3000);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String msg) {
                        try {
                            LogDebug.d(TAG, "remainTimeLength report fail: " + msg);
                            long remainTimeLength = SPValueHandler.getRemainTimeLength(mActivity);
                            LogDebug.d(TAG, "remainTimeLength report fail: " + remainTimeLength);
                            // Offline fallback: without a server answer, the locally stored
                            // allowance is reduced by the seconds counted since the last accepted
                            // report, floored at 0. For example, 120 stored minus 150 counted
                            // gives 0, which triggers the timeout path. A stored -1 has no limit,
                            // as in the user-info tick, and is kept.
                            if (remainTimeLength == -1) {
                                return;
                            }
                            remainTimeLength = remainTimeLength - gameRunTime;
                            if (remainTimeLength < 0) {
                                remainTimeLength = 0;
                            }
                            if (remainTimeLength <= 0) {
                                if (TextUtils.equals(SPValueHandler.getVerifyStatus(mActivity), "0")) {
                                    if (!TextUtils.equals(SPValueHandler.getAgeGroup(mActivity), "1") && callback != null) {
                                        if (!hasCallbackTimeLeftWithTouristsMode) {
                                            callback.noTimeLeftWithTouristsMode();
                                            hasCallbackTimeLeftWithTouristsMode = true;
                                        }
                                    }
                                    mHandler.removeMessages(DELAYED_SHOW_TOURISTSMODE_TIMEOUT_DIALOG);
                                    mHandler.sendEmptyMessageDelayed(DELAYED_SHOW_TOURISTSMODE_TIMEOUT_DIALOG, 3000);
                                    // Storing 0 keeps later ticks at 0, but gameRunTime is left as
                                    // it is. A later failure reaches the same result, and the
                                    // once-only flags keep the callbacks from repeating.
                                    SPValueHandler.setRemainTimeLength(mActivity, String.valueOf(0));
                                } else {
                                    if (!TextUtils.equals(SPValueHandler.getAgeGroup(mActivity), "1") && callback != null) {
                                        if (!hasCallbackTimeLeftWithNonageMode) {
                                            callback.noTimeLeftWithNonageMode();
                                            hasCallbackTimeLeftWithNonageMode = true;
                                        }
                                    }
                                    mHandler.removeMessages(DELAYED_SHOW_TIMEOUT_DIALOG);
                                    mHandler.sendEmptyMessageDelayed(DELAYED_SHOW_TIMEOUT_DIALOG, 3000);
                                    SPValueHandler.setRemainTimeLength(mActivity, String.valueOf(0));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
