/*
 * Runs the real-name form against AntiAddictionServer. A ten-year-old and then a thirty-year-old
 * are verified, and a wrong check digit or a missing network is reported inside the form. Each
 * test starts the server and waits for the guest login before submitting. submit fills and taps a
 * fresh form, and answers are awaited through the recorded callbacks.
 */
package com.android.antiaddiction.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.android.antiaddiction.utils.SPValueHandler;

import org.junit.Test;

import java.time.LocalDate;

import server.AntiAddictionServer;

public class RealNameTest extends SdkTestBase {

    /**
     * Opens a new form on each call and returns it so the caller can check that it closed or shows
     * a toast. The tap only starts the request, whose answer comes later on the main looper.
     */
    private Dialog submit(String name, String idNumber) {
        AntiAddictionSystemSDK.showRealNameDialog(activity);
        Dialog form = latestDialog();
        ((EditText) form.findViewById(R.id.antiaddiction_real_name_username)).setText(name);
        ((EditText) form.findViewById(R.id.antiaddiction_real_name_idcard)).setText(idNumber);
        click(form, R.id.antiaddiction_idcard_ok);
        return form;
    }

    private static String toastText(Dialog form) {
        return ((TextView) form.findViewById(R.id.antiaddiction_idcard_toast)).getText().toString();
    }

    @Test
    public void aMinorAndThenAnAdultAreVerified() throws Exception {
        startServer();
        AntiAddictionSystemSDK.init(activity, callback);
        awaitUntil(() -> count("onTouristsModeLoginSuccess") == 1);

        Dialog form = submit("张三", AntiAddictionServer.idNumber(LocalDate.now().minusYears(10)));
        awaitUntil(() -> count("realNameAuthenticateSuccess") == 1);
        assertFalse(form.isShowing());
        // A success stores verify status "1" and, for a ten-year-old, age group "2".
        assertEquals("1", SPValueHandler.getVerifyStatus(activity));
        assertEquals("2", SPValueHandler.getAgeGroup(activity));
        Dialog minorResult = latestDialog();
        assertTrue(((TextView) minorResult.findViewById(R.id.anti_real_name_nonage_note)).getText().toString()
                .contains(SPValueHandler.getDialogAlertText(activity)));
        click(minorResult, R.id.antiaddiction_idcard_ok);

        // A report for the now verified user is answered with realNameAuthSuccessStatus.
        AntiAddictionSystemSDK.updateDataReport();
        awaitUntil(() -> count("realNameAuthSuccessStatus") == 1);

        submit("李四", AntiAddictionServer.idNumber(LocalDate.now().minusYears(30)));
        awaitUntil(() -> count("realNameAuthenticateSuccess") == 2);
        assertTrue(latestDialog().findViewById(R.id.anti_real_name_adult_note) != null);
        // -1 is an adult's time left, meaning no limit.
        assertEquals(-1, AntiAddictionSystemSDK.leftTimeOfCurrentUser(activity));

        // A report that fails offline keeps the adult's unlimited time.
        click(latestDialog(), R.id.antiaddiction_idcard_ok);
        // With the server gone the next report fails. Five idled seconds reach a report, settle
        // lets its failure come back, and one more second produces another onCurrentUserInfo,
        // which must still carry -1.
        server.stop();
        idleSeconds(5);
        settle();
        idleSeconds(1);
        assertEquals(-1, SPValueHandler.getRemainTimeLength(activity));
        assertEquals("onCurrentUserInfo[-1, true, adult]", calls.get(calls.size() - 1));
    }

    @Test
    public void aWrongIdNumberOrNoNetworkIsShownInTheForm() throws Exception {
        startServer();
        AntiAddictionSystemSDK.init(activity, callback);
        awaitUntil(() -> count("onTouristsModeLoginSuccess") == 1);
        String valid = AntiAddictionServer.idNumber(LocalDate.now().minusYears(10));
        // Keeps the first 17 characters and swaps the last for another digit ("0" becomes "1",
        // anything else becomes "0"), so only the check digit is wrong.
        String wrongCheckDigit = valid.substring(0, 17) + (valid.endsWith("0") ? "1" : "0");

        Dialog form = submit("张三", wrongCheckDigit);
        awaitUntil(() -> count("realNameAuthenticateFailed") == 1);
        assertTrue(form.isShowing());
        assertTrue(visible(form, R.id.antiaddiction_idcard_toast));
        assertEquals("身份证号码有误", toastText(form));

        // The request count is kept so that the offline tap can be shown to send nothing.
        int sent = server.requests.size();
        offline();
        // Offline, the form shows its no-network toast at once. settle gives any stray request
        // time to reach the server before the counts are compared.
        click(form, R.id.antiaddiction_idcard_ok);
        assertEquals("请您连接网络后进行实名认证", toastText(form));
        settle();
        assertEquals(sent, server.requests.size());
        // Neither failure changes the verify status from "0".
        assertEquals("0", SPValueHandler.getVerifyStatus(activity));
    }
}
