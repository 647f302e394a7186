/*
 * Covers the library's exchanges with AntiAddictionServer. These are guest login, the per-second
 * count and its reports, and running out of time as a guest or a minor. They also include logins
 * chosen by channel through setChannelUserId, Games.signedInPlayer or getLenovoUserId. Tests set a
 * channel or a server allowance where needed, then alternate idleSeconds, which drives the timer,
 * with awaitUntil, which waits for answers. Assertions read the recorded callbacks, the paths in
 * server.requests and values stored through SPValueHandler.
 */
package com.android.antiaddiction.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.antiaddiction.builder.GameTimeBuilder;
import com.android.antiaddiction.callback.LenovoUserIdCallback;
import com.android.antiaddiction.utils.SPValueHandler;
import com.android.antiaddiction.utils.enumbean.AgeGroup;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ServerJobsTest extends SdkTestBase {

    @Test
    public void initLogsAGuestInCountsAndReports() throws Exception {
        startServer();
        AntiAddictionSystemSDK.init(activity, callback);
        // The login answer arrives on the main looper, so the stored user code is read only after
        // waiting for it.
        awaitUntil(() -> count("onTouristsModeLoginSuccess") == 1);
        String code = AntiAddictionSystemSDK.getUserCode(activity);
        assertTrue(calls.contains("onTouristsModeLoginSuccess[" + code + "]"));
        // Each idled second gives one onCurrentUserInfo, one second lower: 3599, then 3598.
        idleSeconds(2);
        assertTrue(calls.contains("onCurrentUserInfo[3599, false, unknown]"));
        assertTrue(calls.contains("onCurrentUserInfo[3598, false, unknown]"));
        idleSeconds(3);
        // The report is due before the fifth second is counted, so it sends 4 s, and the fifth
        // second stays counted for the next report.
        awaitUntil(() -> SPValueHandler.getRemainTimeLength(activity) == 3596);
        assertEquals(1, GameTimeBuilder.gameRunTime);
        idleSeconds(1);
        assertEquals(2, GameTimeBuilder.gameRunTime);
    }

    @Test
    public void aLoginRefusalOrNoNetworkFailsTheLogin() throws Exception {
        startServer();
        // zy000 with an empty GameID makes the server refuse the login, and the refusal text is
        // shown as a toast.
        channel("zy000");
        config.put("GameID", "");
        AntiAddictionSystemSDK.init(activity, callback);
        awaitUntil(() -> count("onTouristsModeLoginFailed") == 1);
        assertEquals("缺少游戏ID", ShadowToast.getTextOfLatestToast());

        // Offline, init fails at once with no request, so the second failure is counted without
        // waiting.
        offline();
        AntiAddictionSystemSDK.init(activity, callback);
        assertEquals(2, count("onTouristsModeLoginFailed"));
    }

    @Test
    public void aGuestOutOfTimeIsToldOnce() throws Exception {
        startServer();
        // An allowance of 3 s lets the guest run out within the first five idled seconds.
        server.guestAllowance = 3;
        AntiAddictionSystemSDK.init(activity, callback);
        awaitUntil(() -> count("onTouristsModeLoginSuccess") == 1);
        idleSeconds(5);
        awaitUntil(() -> count("noTimeLeftWithTouristsMode") == 1);
        // 65 more seconds pass at least one more report tick, yet the callback must have come only
        // once, with the time left at 0.
        idleSeconds(65);
        settle();
        assertEquals(1, count("noTimeLeftWithTouristsMode"));
        assertTrue(calls.contains("onCurrentUserInfo[0, false, unknown]"));
    }

    @Test
    public void aMinorOutOfTimeOfflineIsToldOnceAndTheTimeOutDialogEndsTheGame() throws Exception {
        startServer();
        // User 20001 on zy122 logs in as a minor (see aLenovoAccountUnder18IsLoggedIn); this
        // allowance gives that minor 3 s.
        server.minorAllowance = 3;
        channel("zy122");
        AntiAddictionSystemSDK.init(activity, callback);
        AntiAddictionSystemSDK.setChannelUserId(activity, "20001");
        awaitUntil(() -> count("onTouristsModeLoginSuccess") == 1);
        // With the server stopped the count runs out offline, and the stored time still reaches 0.
        server.stop();
        idleSeconds(5);
        awaitUntil(() -> count("noTimeLeftWithNonageMode") == 1);
        assertEquals(0, SPValueHandler.getRemainTimeLength(activity));
        idleSeconds(3);
        Dialog timeOut = latestDialog();
        assertTrue(((TextView) timeOut.findViewById(R.id.anti_game_timeout_note)).getText().toString().contains("未成年"));
        idleSeconds(60);
        settle();
        assertEquals(1, count("noTimeLeftWithNonageMode"));
        // OK on the time-out dialog finishes the Activity.
        click(timeOut, R.id.antiaddiction_idcard_ok);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void huaweiGuestsLogInOnceAndThenReuseTheirCode() throws Exception {
        startServer();
        channel("zy246");
        AntiAddictionSystemSDK.init(activity, callback);
        // With zy246, init neither logs in nor counts: after six seconds no request has been sent
        // and gameRunTime is still 0.
        idleSeconds(6);
        assertTrue(server.requests.isEmpty());
        assertEquals(0, GameTimeBuilder.gameRunTime);

        AntiAddictionSystemSDK.touristsModeLogin(activity);
        awaitUntil(() -> count("onTouristsModeLoginSuccess") == 1);
        String code = AntiAddictionSystemSDK.getUserCode(activity);
        // The offline login must still succeed with the same code, so it is answered without a
        // request; only one getUserCode.php request is ever sent.
        offline();
        AntiAddictionSystemSDK.touristsModeLogin(activity);
        assertEquals("onTouristsModeLoginSuccess[" + code + "]", calls.get(calls.size() - 1));
        assertEquals(1, server.requests.stream().filter(path -> path.endsWith("getUserCode.php")).count());

        calls.clear();
        // calls was just cleared, so any callback would show. Neither the login under group id 2
        // nor the one after switching to zy000 raises any.
        AntiAddictionSystemSDK.setGroupId(activity, 2);
        AntiAddictionSystemSDK.touristsModeLogin(activity);
        AntiAddictionSystemSDK.setGroupId(activity, 0);
        channel("zy000");
        AntiAddictionSystemSDK.touristsModeLogin(activity);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void aHuaweiMinorIsLoggedInAndTheFifthReportSendsTheHuaweiPlayTime() throws Exception {
        startServer();
        channel("zy246");
        AntiAddictionSystemSDK.init(activity, callback);
        // The two players differ only in the second flag and the number. The first, hw-adult,
        // leads to no request, while hw-minor leads to a login checked as verified and nonage.
        Games.signedInPlayer = new PlayerExtraInfo(true, true, "hw-adult", 10);
        AntiAddictionSystemSDK.setChannelUserId(activity, "hw-adult");
        settle();
        assertTrue(server.requests.isEmpty());

        Games.signedInPlayer = new PlayerExtraInfo(true, false, "hw-minor", 30);
        AntiAddictionSystemSDK.setChannelUserId(activity, "hw-minor");
        awaitUntil(() -> count("onTouristsModeLoginSuccess") == 1);
        assertTrue(AntiAddictionSystemSDK.isAuthenticated(activity));
        assertEquals(AgeGroup.nonage, AntiAddictionSystemSDK.isAdult(activity));
        for (int report = 1; report <= 4; report++) {
            // The first report comes 5 s after login and each later one 60 s on; after each,
            // gameRunTime is back to 1.
            idleSeconds(report == 1 ? 5 : 60);
            final int reports = report;
            awaitUntil(() -> server.requests.stream().filter(path -> path.endsWith("userDataReporting.php")).count() == reports
                    && GameTimeBuilder.gameRunTime == 1);
        }
        // Paused, the fifth tick sends no report, so the Huawei update alone sets the time left.
        AntiAddictionSystemSDK.onPause();
        idleSeconds(60);
        // 5400 less 30 minutes (30 × 60 = 1800) leaves 3600 s, taking the player's 30 as minutes
        // of play.
        awaitUntil(() -> SPValueHandler.getRemainTimeLength(activity) == 5400 - 30 * 60);
        assertTrue(server.requests.get(server.requests.size() - 1).endsWith("updateHuaWeiGameTime.php"));
    }

    @Test
    public void aLenovoAccountUnder18IsLoggedIn() throws Exception {
        startServer();
        channel("zy122");
        AntiAddictionSystemSDK.init(activity, callback);
        AntiAddictionSystemSDK.setChannelUserId(activity, "20002");
        // For 20002 the server is asked once but no login follows; settle lets a late answer
        // arrive before that is checked.
        awaitUntil(() -> server.requests.size() == 1);
        settle();
        assertEquals(0, count("onTouristsModeLoginSuccess"));

        AntiAddictionSystemSDK.setChannelUserId(activity, "20001");
        awaitUntil(() -> count("onTouristsModeLoginSuccess") == 1);
        assertEquals(AgeGroup.nonage, AntiAddictionSystemSDK.isAdult(activity));
        // Two idled seconds give a run time of 2, so the minor's count is running.
        idleSeconds(2);
        assertEquals(2, GameTimeBuilder.gameRunTime);
    }

    @Test
    public void aLenovoTokenGivesItsAccountIdOrAFailure() throws Exception {
        startServer();
        final List<String> answers = new ArrayList<>();
        LenovoUserIdCallback lenovo = new LenovoUserIdCallback() {
            @Override
            public void onSuccess(String userId) {
                answers.add(userId);
            }

            @Override
            public void onFailed() {
                answers.add("failed");
            }
        };
        // st-minor-15 gives account 20001, and st-unknown gives onFailed. Each wait holds the next
        // call back until the previous answer is in, so answers keeps the order of the calls.
        AntiAddictionSystemSDK.getLenovoUserId(activity, "st-minor-15", "app", lenovo);
        awaitUntil(() -> answers.size() == 1);
        AntiAddictionSystemSDK.getLenovoUserId(activity, "st-unknown", "app", lenovo);
        awaitUntil(() -> answers.size() == 2);
        // Lets any late extra answer arrive before the list is compared.
        settle();
        assertEquals(List.of("20001", "failed"), answers);
    }
}
