/*
 * Two non-cancelable prompts, one for entering tourist mode and one for nonage mode, each built
 * from its own layout and ids with the same dialog style. Both place the alert text stored through
 * SPValueHandler, HTML-escaped, in a colored span inside a fixed notice. Showing either dialog
 * pauses GameTimeBuilder's timing, and its OK button dismisses it and resumes timing, so each
 * pause is matched by one resume. Neither method checks whether another dialog is already open.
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
import com.android.antiaddiction.utils.IdentifierGetter;
import com.android.antiaddiction.utils.SPValueHandler;

/**
 * 游客模式及未成年人模式过渡弹窗
 */

public class AntiaddictionModePromptDialog {


    /**
     * 游客模式入口准备页
     *
     * @param mActivity Activity
     */
    public static void showTouristsModeDialog(final Activity mActivity) {

        // A missing style, layout or view id raises an exception that is only printed, so the
        // caller gets no dialog and timing is not paused.
        try {

            final Dialog touristsModeDialog = new Dialog(mActivity, IdentifierGetter
                    .getStyleIdentifier(mActivity, "AntiSystemDialogWindow"));

            // Back presses and outside taps cannot close the dialog, so the OK button is the only
            // exit and the resume stays paired with the pause.
            touristsModeDialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View dialogView = inflater.inflate(IdentifierGetter
                    .getLayoutIdentifier(mActivity, "antiaddiction_tourists_mode_prompt"), null);

            int okId = IdentifierGetter.getIdentifier(mActivity, "antiaddiction_tourists_mode_ok", "id");
            int touristsModeNoteId = IdentifierGetter.getIdentifier(mActivity, "anti_tourists_mode_prompt", "id");

            ImageButton okButton = dialogView.findViewById(okId);
            TextView touristsModeNote = dialogView.findViewById(touristsModeNoteId);
            // The stored alert text is escaped, so it shows as plain text inside the HTML.
            String noteText = "亲爱的用户，根据国家新闻出版署《关于未成年人沉迷网络游戏的通知》，" +
                    "<font color = '#f14d27'>" + TextUtils.htmlEncode(SPValueHandler.getDialogAlertText(mActivity)) + "</font>，" +
                    "为避免影响游戏体验，请尽快完成实名认证。我们将严格保护您的个人信息安全。";

            // htmlEncode leaves newlines in the stored alert text untouched, so they reach this
            // replace and become <br /> tags that fromHtml keeps as line breaks.
            touristsModeNote.setText(Html.fromHtml(noteText.replace("\n", "<br />")));

            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    touristsModeDialog.dismiss();
                    // Resumes the timing paused when this dialog was shown.
                    GameTimeBuilder.getInstance().onResume();
                }
            });

            touristsModeDialog.setContentView(dialogView);
            touristsModeDialog.show();
            // The pause runs after show(), so it happens only if the dialog actually appeared.
            GameTimeBuilder.getInstance().onPause();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 未成年人模式入口准备页
     *
     * @param mActivity Activity
     */
    public static void showNonageModeDialog(final Activity mActivity) {

        // Same flow as the tourist prompt; only the layout, ids and surrounding wording differ.
        try {

            final Dialog nonageModeDialog = new Dialog(mActivity, IdentifierGetter
                    .getStyleIdentifier(mActivity, "AntiSystemDialogWindow"));

            nonageModeDialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View dialogView = inflater.inflate(IdentifierGetter
                    .getLayoutIdentifier(mActivity, "antiaddiction_nonage_mode_prompt"), null);

            int okId = IdentifierGetter.getIdentifier(mActivity, "antiaddiction_nonage_ok", "id");
            int nonageModeNoteId = IdentifierGetter.getIdentifier(mActivity, "anti_nonage_mode_prompt", "id");

            ImageButton okButton = dialogView.findViewById(okId);
            TextView nonageModeNote = dialogView.findViewById(nonageModeNoteId);
            String noteText = "亲爱的用户，根据国家新闻出版署《关于未成年人沉迷网络游戏的通知》" +
                    "<font color = '#f14d27'>" + TextUtils.htmlEncode(SPValueHandler.getDialogAlertText(mActivity)) + "</font>" +
                    "记得劳逸结合，合理安排游戏时间～";
            // As in the tourist prompt, newlines from the stored text become <br /> before HTML
            // parsing.
            nonageModeNote.setText(Html.fromHtml(noteText.replace("\n", "<br />")));

            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    nonageModeDialog.dismiss();
                    GameTimeBuilder.getInstance().onResume();
                }
            });

            nonageModeDialog.setContentView(dialogView);
            nonageModeDialog.show();
            // Pauses timing only after the dialog is visible, matching the resume in the OK
            // handler.
            GameTimeBuilder.getInstance().onPause();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
