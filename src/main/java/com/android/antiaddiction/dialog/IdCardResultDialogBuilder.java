/*
 * Shows the confirmation dialog that follows a successful real-name check, in one of two forms.
 * The adult form shows fixed text. The minor form adds the alert text most recently stored after a
 * check that returned age group "2". Both forms pause the game timer once shown, and their single
 * button dismisses the dialog and resumes the timer.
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
 * <p/>
 * package name : com.android.antiaddiction.dialog
 */
public class IdCardResultDialogBuilder {

    //未成年用户实名认证成功,提示用户对应的信息
    public static void showIdCardNonageResultDialog(Activity mActivity) {
        try {
            final Dialog zplayIdChangeDialog = new Dialog(mActivity, IdentifierGetter
                    .getStyleIdentifier(mActivity,"AntiSystemDialogWindow"));
            // Back and outside taps are blocked, so the button is the only way out and the only
            // place where the timer resumes.
            zplayIdChangeDialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View dialogView = inflater.inflate(IdentifierGetter.getLayoutIdentifier(mActivity,
                    "antiaddiction_real_name_nonage_dialog"), null);
            int okId = IdentifierGetter.getIdentifier(mActivity, "antiaddiction_idcard_ok", "id");
            int realNameNonageNoteId = IdentifierGetter.getIdentifier(mActivity,
                    "anti_real_name_nonage_note", "id");
            ImageButton okButton = dialogView.findViewById(okId);
            TextView realNameNonageNote = dialogView.findViewById(realNameNonageNoteId);
            // The stored alert text is escaped, so it shows as plain text inside the HTML. It reads
            // as "" when none was ever saved.
            String str = "实名认证成功！\n您还未成年，根据国家相关法规规定，\n <font color = '#f14d27'>" +
                    TextUtils.htmlEncode(SPValueHandler.getDialogAlertText(mActivity)) + "</font> \n 欢迎继续体验游戏哟～";
            // Raw newlines are changed to br tags because Html.fromHtml collapses plain newlines
            // into spaces.
            realNameNonageNote.setText(Html.fromHtml(str.replace("\n", "<br />")));

            //实名认证成功, 未成年用户点击继续游戏
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dialog has no dismiss listener, so the resume must be called here
                    // directly.
                    zplayIdChangeDialog.dismiss();
                    GameTimeBuilder.getInstance().onResume();
                }
            });
            zplayIdChangeDialog.setContentView(dialogView);
            zplayIdChangeDialog.show();
            // The entry dialog has just resumed the timer while dismissing, so this pauses it
            // again for as long as the result is shown.
            GameTimeBuilder.getInstance().onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //成年用户实名认证成功,提示用户对应的信息
    public static void showIdCardAdultResultDialog(Activity mActivity) {
        try {
            final Dialog zplayIdChangeDialog = new Dialog(mActivity, IdentifierGetter
                    .getStyleIdentifier(mActivity,"AntiSystemDialogWindow"));
            zplayIdChangeDialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View dialogView = inflater.inflate(IdentifierGetter.getLayoutIdentifier(mActivity,
                    "antiaddiction_real_name_adult_dialog"), null);
            int okId = IdentifierGetter.getIdentifier(mActivity, "antiaddiction_idcard_ok", "id");
            int realNameAdultNoteId = IdentifierGetter.getIdentifier(mActivity,
                    "anti_real_name_adult_note", "id");
            ImageButton okButton = dialogView.findViewById(okId);
            TextView realNameAdultNote = dialogView.findViewById(realNameAdultNoteId);
            String str = "实名认证成功！\n您不会受到防沉迷系统时间限制，\n继续畅快体验游戏吧～";
            // The same newline-to-br conversion applies here. This text has no stored or
            // user-supplied parts.
            realNameAdultNote.setText(Html.fromHtml(str.replace("\n", "<br />")));

            //实名认证成功,成年用户点击继续游戏按钮
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zplayIdChangeDialog.dismiss();
                    GameTimeBuilder.getInstance().onResume();
                }
            });
            zplayIdChangeDialog.setContentView(dialogView);
            zplayIdChangeDialog.show();
            // The timer is paused after showing, as in the minor dialog, and resumes only through
            // the button above.
            GameTimeBuilder.getInstance().onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
