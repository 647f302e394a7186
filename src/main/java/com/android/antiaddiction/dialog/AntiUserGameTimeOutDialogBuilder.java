/*
 * Shows a non-cancelable dialog telling the user their game time has ended, with the given reason
 * highlighted inside the note. The note's wording depends on the age group stored through
 * SPValueHandler. Showing the dialog pauses GameTimeBuilder's timing. The OK button clears
 * GameTimeBuilder.hasCallbackTimeLeftWithNonageMode, marks the game as exiting, finishes the
 * Activity and resumes timing. A static flag stops a second dialog from being shown once one has
 * appeared.
 */
package com.android.antiaddiction.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.antiaddiction.builder.GameTimeBuilder;
import com.android.antiaddiction.callback.AntiAddictionCallback;
import com.android.antiaddiction.utils.IdentifierGetter;
import com.android.antiaddiction.utils.SPValueHandler;

/**
 * 用户游戏时间到达
 */

public class AntiUserGameTimeOutDialogBuilder {


    /**
     * Set only after show() succeeds and checked on entry. An exception while building the dialog
     * therefore leaves it false, and a later call can try again.
     */
    static boolean hasShowing = false;

    /**
     * 体验时间已结束界面
     *
     * @param mActivity  Activity
     * @param reason     reason
     * @param mCallback  mCallback
     */
    public static void showTimeOutDialog(final Activity mActivity, String reason,
                                         final AntiAddictionCallback mCallback) {

        // An exception from resource lookup or view building is caught and printed, so a missing
        // style, layout or id ends the call with no dialog and no pause.
        try {
            if (hasShowing) return;

            final Dialog zplayTimeOutDialog = new Dialog(mActivity, IdentifierGetter
                    .getStyleIdentifier(mActivity, "AntiSystemDialogWindow"));

            zplayTimeOutDialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View dialogView = inflater.inflate(IdentifierGetter
                    .getLayoutIdentifier(mActivity, "antiaddiction_game_timeout_dialog"), null);

            int okId = IdentifierGetter.getIdentifier(mActivity, "antiaddiction_idcard_ok", "id");
            int timeoutNoteId = IdentifierGetter.getIdentifier(mActivity, "anti_game_timeout_note", "id");

            ImageButton okButton = dialogView.findViewById(okId);
            TextView timeoutNote = dialogView.findViewById(timeoutNoteId);
            String noteText = "";
            // TextUtils.equals treats a null stored value as unequal, so a missing age group gets
            // the general wording rather than the minor's wording.
            if (TextUtils.equals(SPValueHandler.getAgeGroup(mActivity), "2")) {
                noteText = "  亲爱的用户，由于您还未成年，根据国家相关法规规定，<font color = '#f14d27'>" +
                        reason + "</font>，现在为非游戏时间，请劳逸结合，合理安排游戏时间。";
            } else {
                noteText = "【健康提示】亲爱的用户，\n<font color = '#f14d27'>" +
                        reason + "</font>\n记得劳逸结合，合理安排游戏时间哟～";
            }
            // Html.fromHtml collapses plain newlines, so they are turned into <br /> first. The
            // reason is placed into the HTML unescaped.
            timeoutNote.setText(Html.fromHtml(noteText.replace("\n", "<br />")));

            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is reset and the exit is marked before the Activity finishes. The
                    // timer paused when the dialog opened is then resumed.
                    GameTimeBuilder.hasCallbackTimeLeftWithNonageMode = false;
                    zplayTimeOutDialog.dismiss();

                    GameTimeBuilder.isGameExit = true;
                    mActivity.finish();
                    GameTimeBuilder.getInstance().onResume();
                }
            });

            zplayTimeOutDialog.setContentView(dialogView);
            zplayTimeOutDialog.show();
            hasShowing = true;
            // The pause runs only after show() returns, so a failure before that point leaves the
            // timer running.
            GameTimeBuilder.getInstance().onPause();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
