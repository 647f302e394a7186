/*
 * Runs the game Activity end to end under Robolectric against a local AntiAddictionServer. It
 * waits for the guest login and advances the main looper clock three seconds, printing the time
 * left each second. It then fills the real-name form with an ID number dated twelve years before
 * today and waits for authentication. It prints the result and age group, then asks whether the
 * user may pay. Requests answer on the main looper, so waitFor alternates short sleeps with idling
 * it. The server is stopped in finally even when a step throws.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.antiaddiction.system.AntiAddictionSystemSDK;
import com.android.antiaddiction.system.R;
import com.android.antiaddiction.utils.request.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import server.AntiAddictionServer;

/**
 * Drives GameActivity under Robolectric, the Android host here, against the server stand-in:
 * guest login, some seconds of play, the real-name form with a minor's ID number, then a pay
 * check. Run it with: mvn -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        AntiAddictionServer server = AntiAddictionServer.start();
        // The printed value is the base that RequestUtils puts in front of each request URL's path
        // in place of its own host.
        System.out.println("server stand-in at " + System.getProperty(RequestUtils.SERVER_PROPERTY));
        try {
            // setup() runs onCreate, which calls init, and the guest login answers later, so the
            // next line waits instead of checking at once.
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            waitFor(() -> AntiAddictionSystemSDK.isLogined(game));
            for (int second = 0; second < 3; second++) {
                // idleFor moves the looper clock one second and runs what falls due, so the
                // library's per-second timer ticks once per pass.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                System.out.println("time left: " + AntiAddictionSystemSDK.leftTimeOfCurrentUser(game) + " s");
            }

            AntiAddictionSystemSDK.showRealNameDialog(game);
            Dialog form = ShadowDialog.getLatestDialog();
            String idNumber = AntiAddictionServer.idNumber(LocalDate.now().minusYears(12));
            System.out.println("real-name form: 张三, " + idNumber + ", tap OK");
            ((EditText) form.findViewById(R.id.antiaddiction_real_name_username)).setText("张三");
            ((EditText) form.findViewById(R.id.antiaddiction_real_name_idcard)).setText(idNumber);
            // The tap only starts the request; its answer is run on the main looper, which waitFor
            // keeps idling.
            form.findViewById(R.id.antiaddiction_idcard_ok).performClick();
            waitFor(() -> AntiAddictionSystemSDK.isAuthenticated(game));
            Dialog result = ShadowDialog.getLatestDialog();
            System.out.println("result dialog: " + ((TextView) result.findViewById(R.id.anti_real_name_nonage_note)).getText());
            System.out.println("age group: " + AntiAddictionSystemSDK.isAdult(game)
                    + ", time left: " + AntiAddictionSystemSDK.leftTimeOfCurrentUser(game) + " s");
            // Dismisses the result dialog before the pay check opens its own.
            result.findViewById(R.id.antiaddiction_idcard_ok).performClick();

            AntiAddictionSystemSDK.checkCurrentUserPay(game);
            // Expects a minor: for one, the pay check shows a dialog holding this note. For an
            // adult no dialog opens, so the latest dialog would still be the result dialog and
            // this lookup would find no view.
            System.out.println("pay dialog: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.anti_check_pay_note)).getText());
        } finally {
            server.stop();
        }
    }

    /** Requests answer on the main looper: run it until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 passes 10 ms apart, about five seconds. idle() runs queued messages without
        // moving the clock, so answers posted from request threads run but no timer ticks. On
        // timeout it returns quietly and the next step fails instead.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
