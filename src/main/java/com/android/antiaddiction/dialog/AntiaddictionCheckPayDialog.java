/*
 * Shows a non-cancelable dialog saying in-game payment is currently unavailable, and pauses
 * GameTimeBuilder's timing while it is open. It reports onCurrentUserBanPay to the callback right
 * after the dialog is shown, not when the user closes it. Tapping OK dismisses the dialog and
 * resumes timing.
 */
package com.android.antiaddiction.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.antiaddiction.builder.GameTimeBuilder;
import com.android.antiaddiction.callback.AntiAddictionCallback;
import com.android.antiaddiction.utils.IdentifierGetter;

public class AntiaddictionCheckPayDialog {

    /**
     * 禁止付费提示界面
     *
     * @param mActivity  Activity
     * @param mCallback  mCallback
     */
    public static void showCheckPayDialog(final Activity mActivity, final AntiAddictionCallback mCallback) {

        // Exceptions from resource lookup or view building are printed and swallowed. Because the
        // pause and the callback both come after show(), neither happens on failure.
        try {

            final Dialog checkPayDialog = new Dialog(mActivity, IdentifierGetter
                    .getStyleIdentifier(mActivity, "AntiSystemDialogWindow"));

            checkPayDialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View dialogView = inflater.inflate(IdentifierGetter
                    .getLayoutIdentifier(mActivity, "antiaddiction_check_pay_dialog"), null);

            int okId = IdentifierGetter.getIdentifier(mActivity, "antiaddiction_idcard_ok", "id");
            int payNoteId = IdentifierGetter.getIdentifier(mActivity, "anti_check_pay_note", "id");

            ImageButton okButton = dialogView.findViewById(okId);
            TextView payNote = dialogView.findViewById(payNoteId);
            String noteText = "亲爱的用户，根据国家相关法规规定，<font color = '#f14d27'>您暂时无法在游戏内付费</font>，请理性消费，合理安排游戏时间。";

            // The fixed text has no newlines, so the replace leaves it unchanged, and fromHtml
            // only applies the colored font span.
            payNote.setText(Html.fromHtml(noteText.replace("\n", "<br />")));

            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing before resuming means timing restarts only once the dialog is
                    // gone.
                    checkPayDialog.dismiss();
                    GameTimeBuilder.getInstance().onResume();
                }
            });

            checkPayDialog.setContentView(dialogView);
            checkPayDialog.show();
            GameTimeBuilder.getInstance().onPause();
            // A null callback is allowed: the dialog still shows and timing still pauses, but no
            // one is told that payment is banned.
            if (mCallback != null) {
                mCallback.onCurrentUserBanPay();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
