/*
 * A minimal host Activity that ties the library to the Activity lifecycle. onCreate hands the
 * library this Activity and a callback that only prints, and onResume and onPause forward to the
 * library's static counterparts. The console output therefore lists each event the library raised,
 * in order, with its arguments.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.android.antiaddiction.callback.AntiAddictionCallback;
import com.android.antiaddiction.system.AntiAddictionSystemSDK;
import com.android.antiaddiction.utils.enumbean.AgeGroup;

/**
 * A game's Activity: it starts the library in onCreate, forwards onResume and onPause, and prints
 * each callback that it gets.
 */
public class GameActivity extends Activity {

    /**
     * One instance for the Activity's life. Each method prints its name and arguments and does
     * nothing else, so the game's behaviour never depends on these events.
     */
    private final AntiAddictionCallback callback = new AntiAddictionCallback() {
        @Override
        public void onTouristsModeLoginSuccess(String userID) {
            System.out.println("callback: onTouristsModeLoginSuccess " + userID);
        }

        @Override
        public void onTouristsModeLoginFailed() {
            System.out.println("callback: onTouristsModeLoginFailed");
        }

        @Override
        public void realNameAuthenticateSuccess() {
            System.out.println("callback: realNameAuthenticateSuccess");
        }

        @Override
        public void realNameAuthenticateFailed() {
            System.out.println("callback: realNameAuthenticateFailed");
        }

        @Override
        public void realNameAuthSuccessStatus() {
            System.out.println("callback: realNameAuthSuccessStatus");
        }

        @Override
        public void noTimeLeftWithTouristsMode() {
            System.out.println("callback: noTimeLeftWithTouristsMode");
        }

        @Override
        public void noTimeLeftWithNonageMode() {
            System.out.println("callback: noTimeLeftWithNonageMode");
        }

        @Override
        public void onCurrentUserInfo(long remainTime, boolean isRealName, AgeGroup ageGroup) {
            System.out.println("callback: onCurrentUserInfo time left " + remainTime + " s, real name " + isRealName
                    + ", age group " + ageGroup);
        }

        @Override
        public void onClickExitGameButton() {
            System.out.println("callback: onClickExitGameButton");
        }

        @Override
        public void onClickTempLeaveButton() {
            System.out.println("callback: onClickTempLeaveButton");
        }

        // The pay check gives this for an adult; a minor gets onCurrentUserBanPay and a dialog
        // instead.
        @Override
        public void onCurrentUserCanPay() {
            System.out.println("callback: onCurrentUserCanPay");
        }

        @Override
        public void onCurrentUserBanPay() {
            System.out.println("callback: onCurrentUserBanPay");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init starts the guest login, whose result comes back later through this callback, as the
        // tests show by waiting for onTouristsModeLoginSuccess.
        AntiAddictionSystemSDK.init(this, callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without these two forwards the library is not told when the game goes to background; the
        // tests show that a paused library sends no report on its tick.
        AntiAddictionSystemSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AntiAddictionSystemSDK.onPause();
    }
}
