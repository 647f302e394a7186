/*
 * Gives each test a clean library. Before every test it clears static fields of GameTimeBuilder,
 * AntiAddictionSystemSDK, IdCardDialogBuilder, AntiUserGameTimeOutDialogBuilder and
 * ConfigValueHandler by reflection, clears Games.signedInPlayer and builds a new Activity. After
 * the test, any server started is stopped. A dynamic proxy implements AntiAddictionCallback and
 * appends each call to calls, which count and the tests read. idleSeconds moves the main looper
 * clock so timers fire, while awaitUntil and settle only run what is queued and give request
 * threads real time to answer.
 */
package com.android.antiaddiction.system;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.android.antiaddiction.builder.GameTimeBuilder;
import com.android.antiaddiction.callback.AntiAddictionCallback;
import com.android.antiaddiction.dialog.AntiUserGameTimeOutDialogBuilder;
import com.android.antiaddiction.dialog.IdCardDialogBuilder;
import com.android.antiaddiction.utils.ConfigValueHandler;
import com.huawei.hms.jos.games.Games;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.AntiAddictionServer;

/**
 * Runs each test on a fresh Activity with the library's static state reset, and records every
 * callback the library makes as "name[args]".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity activity;
    protected final List<String> calls = new ArrayList<>();
    /**
     * Returning null is enough because every callback method seen in use returns void. args is
     * null for a method with no arguments, giving entries such as "onClickExitGameButton" next to
     * "onCurrentUserInfo[3599, false, unknown]".
     */
    protected final AntiAddictionCallback callback = (AntiAddictionCallback) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{AntiAddictionCallback.class},
            (proxy, method, args) -> {
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });
    protected Map<String, String> config;
    protected AntiAddictionServer server;

    @Before
    public void resetLibrary() throws Exception {
        // Drops the timer singleton, its pause flag, any client and the report-tick count, so each
        // test starts counting from zero with no earlier instance.
        setStatic(GameTimeBuilder.class, "instance", null);
        setStatic(GameTimeBuilder.class, "isGamePause", false);
        setStatic(GameTimeBuilder.class, "client", null);
        setStatic(GameTimeBuilder.class, "reportTicksSinceHuaweiQuery", 0);
        GameTimeBuilder.gameRunTime = 0;
        GameTimeBuilder.isGameExit = false;
        GameTimeBuilder.hasCallbackTimeLeftWithTouristsMode = false;
        GameTimeBuilder.hasCallbackTimeLeftWithNonageMode = false;
        setStatic(AntiAddictionSystemSDK.class, "callback", null);
        IdCardDialogBuilder.setHasShowing();
        setStatic(IdCardDialogBuilder.class, "userShowDialog", null);
        setStatic(AntiUserGameTimeOutDialogBuilder.class, "hasShowing", false);
        // With the cache cleared the config is read afresh; channel() fills it directly instead.
        setStatic(ConfigValueHandler.class, "XMLCache", null);
        Games.signedInPlayer = null;
        // setup() takes the Activity through create, start and resume, so it can host dialogs at
        // once.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Guarded because tests that need no server leave the field null.
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server stand-in on a free loopback port; the library's requests then go to it. */
    protected void startServer() throws Exception {
        server = AntiAddictionServer.start();
    }

    /** Idles the main looper, without moving its clock, until the condition holds (requests answer there). */
    protected static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 passes of 10 ms, about five seconds of wall time. idle() runs messages that
        // request threads posted with runOnUiThread but moves no clock, so no game-time tick
        // happens while waiting. Unlike a plain wait, a timeout fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting for an answer");
        }
    }

    /** Lets answers that are on their way arrive, for checks that something did not happen. */
    protected static void settle() throws InterruptedException {
        // A fixed 30 passes, about 300 ms, with no condition; used before asserting that a
        // callback or request did not happen.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared by that class itself. setAccessible allows
        // private statics, and a null target writes the static, with a primitive such as
        // isGamePause taking a boxed value.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Puts the given channel in the config cache, as a game's ZplayConfig.xml would. */
    protected void channel(String channel) throws Exception {
        // A new map each call, kept in the config field. A test may edit it after this, as
        // ServerJobsTest blanks GameID, and the cache sees the change. The strong reference in
        // config also keeps the SoftReference from being cleared during the test.
        config = new HashMap<>();
        config.put("ChannelID", channel);
        config.put("GameID", "1000");
        setStatic(ConfigValueHandler.class, "XMLCache", new SoftReference<>(config));
    }

    protected void offline() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, NetworkStatusHandler.isNetworkAvailable returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected static void idleSeconds(long seconds) {
        // Moves the main looper clock forward and runs each delayed task that falls due on the
        // way, so a one-second timer fires once per second of the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected long count(String name) {
        // Matches a bare name or the name followed by its bracketed arguments. The "[" keeps a
        // shorter name from counting longer ones: "noTimeLeft" would not match
        // "noTimeLeftWithTouristsMode".
        return calls.stream().filter(call -> call.equals(name) || call.startsWith(name + "[")).count();
    }

    protected static Dialog latestDialog() {
        // Robolectric's record of the most recently shown dialog, or null when none has been shown
        // in this test.
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs whatever the click handler posted, such as a dismissal, before the test checks
        // isShowing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean visible(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
