/*
 * Drives the library's dialogs directly, without a server. It covers the alert prompt for a guest
 * and for a minor, the time-tips page, the pay gate, and the real-name form's local check and
 * close buttons. Each test reads dialogs through ShadowDialog. It asserts on view text and
 * visibility, recorded callback names, and the static GameTimeBuilder fields that SdkTestBase
 * resets before every test.
 */
package com.android.antiaddiction.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.antiaddiction.builder.GameTimeBuilder;
import com.android.antiaddiction.dialog.IdCardResultDialogBuilder;
import com.android.antiaddiction.utils.SPValueHandler;

import org.junit.Test;

public class DialogsTest extends SdkTestBase {

    @Test
    public void alertInfoShowsGuestOrMinorPromptAndOkResumesCounting() {
        // Offline, init fails the guest login at once without a request, so no server is needed
        // while the counter still runs.
        offline();
        AntiAddictionSystemSDK.init(activity, callback);
        SPValueHandler.setDialogAlertText(activity, "guest text");
        AntiAddictionSystemSDK.showAlertInfoDialog(activity);
        Dialog guest = latestDialog();
        assertTrue(((TextView) guest.findViewById(R.id.anti_tourists_mode_prompt)).getText().toString().contains("guest text"));
        // While the prompt is open no second is counted: three idled seconds leave gameRunTime at
        // 0.
        idleSeconds(3);
        assertEquals(0, GameTimeBuilder.gameRunTime);
        click(guest, R.id.antiaddiction_tourists_mode_ok);
        assertFalse(guest.isShowing());
        // After OK the count resumes, one per second: two idled seconds give 2.
        idleSeconds(2);
        assertEquals(2, GameTimeBuilder.gameRunTime);

        // Verify status "1" with age group "2" marks a verified minor, so the same call now shows
        // the minor prompt instead of the guest one.
        SPValueHandler.setVerifyStatus(activity, "1");
        SPValueHandler.setAgeGroup(activity, "2");
        // The stored text is shown as it is, not read as markup.
        String text = "每日游戏时间<1.5小时";
        SPValueHandler.setDialogAlertText(activity, text);
        AntiAddictionSystemSDK.showAlertInfoDialog(activity);
        Dialog minor = latestDialog();
        assertTrue(((TextView) minor.findViewById(R.id.anti_nonage_mode_prompt)).getText().toString().contains(text));
        click(minor, R.id.antiaddiction_nonage_ok);
        assertFalse(minor.isShowing());
        // The minor result dialog shows the same stored alert text.
        IdCardResultDialogBuilder.showIdCardNonageResultDialog(activity);
        assertTrue(((TextView) latestDialog().findViewById(R.id.anti_real_name_nonage_note)).getText().toString().contains(text));
    }

    @Test
    public void timeTipsLoadsTheRulesPage() {
        // Needs no init or channel; the dialog loads a fixed page into its WebView.
        AntiAddictionSystemSDK.showTimeTipsDialog(activity);
        Dialog tips = latestDialog();
        WebView page = tips.findViewById(R.id.antiaddiction_time_tips_webview);
        // getLastLoadedUrl gives what loadUrl received, so the page is checked without any
        // network.
        assertEquals("https://tips.example/timeTips.html", shadowOf(page).getLastLoadedUrl());
        click(tips, R.id.antiaddiction_time_tips_button);
        assertFalse(tips.isShowing());
    }

    @Test
    public void onlyAnAdultMayPay() throws Exception {
        // With this channel, init sends no login request (ServerJobsTest checks that), so the pay
        // gate reads only the stored age group.
        channel("zy246");
        AntiAddictionSystemSDK.init(activity, callback);
        SPValueHandler.setAgeGroup(activity, "1");
        AntiAddictionSystemSDK.checkCurrentUserPay(activity);
        // An adult gets onCurrentUserCanPay and no dialog at all, so nothing has been shown yet in
        // this test.
        assertEquals(1, count("onCurrentUserCanPay"));
        assertNull(latestDialog());

        SPValueHandler.setAgeGroup(activity, "2");
        AntiAddictionSystemSDK.checkCurrentUserPay(activity);
        // Age group "2" gets the pay dialog with its note, and onCurrentUserBanPay once.
        assertTrue(latestDialog().isShowing());
        assertTrue(visible(latestDialog(), R.id.anti_check_pay_note));
        assertEquals(1, count("onCurrentUserBanPay"));
    }

    @Test
    public void realNameFormRefusesAShortIdAndItsCloseButtonTellsTheGame() throws Exception {
        channel("zy246");
        AntiAddictionSystemSDK.init(activity, callback);
        AntiAddictionSystemSDK.showRealNameDialog(activity);
        Dialog closable = latestDialog();
        assertFalse(visible(closable, R.id.antiaddiction_idcard_toast));
        ((EditText) closable.findViewById(R.id.antiaddiction_real_name_idcard)).setText("11010119900101");
        // A fourteen-character number is refused in the form itself: the toast view appears and
        // the dialog stays open, with no request made.
        click(closable, R.id.antiaddiction_idcard_ok);
        assertTrue(visible(closable, R.id.antiaddiction_idcard_toast));
        assertTrue(closable.isShowing());
        // On this ordinary form, close counts as a temporary leave and raises no failed
        // authentication.
        click(closable, R.id.antiaddiction_idcard_close);
        assertFalse(closable.isShowing());
        assertEquals(1, count("onClickTempLeaveButton"));
        assertEquals(0, count("realNameAuthenticateFailed"));

        // A forced form that fails to open off the UI thread does not block the next one.
        Thread background = new Thread(() -> AntiAddictionSystemSDK.showForceExitRealNameDialog(activity));
        // join makes the background attempt finish before the UI-thread call, so the two never
        // overlap.
        background.start();
        background.join();
        AntiAddictionSystemSDK.showForceExitRealNameDialog(activity);
        Dialog forced = latestDialog();
        assertTrue(forced.isShowing());
        // The forced form's close button uses the exit-game drawable, checked by the resource it
        // was created from.
        assertEquals(R.drawable.zplay_antiaddiction_idcard_exit_game,
                shadowOf(forced.findViewById(R.id.antiaddiction_idcard_close).getBackground()).getCreatedFromResId());
        // Closing the forced form exits the game: onClickExitGameButton is raised and isGameExit
        // turns true.
        click(forced, R.id.antiaddiction_idcard_close);
        assertEquals(1, count("onClickExitGameButton"));
        assertTrue(GameTimeBuilder.isGameExit);
    }
}
