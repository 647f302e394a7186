/*
 * Shows a non-cancelable dialog containing a WebView that loads a fixed remote page with the
 * anti-addiction time rules. The WebView gets a transparent background, JavaScript and DOM storage
 * enabled, UTF-8 as its default encoding, and no scrollbars. As with the other prompts, showing
 * the dialog pauses GameTimeBuilder's timing, and the OK button dismisses it and resumes timing.
 */
package com.android.antiaddiction.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.android.antiaddiction.builder.GameTimeBuilder;
import com.android.antiaddiction.utils.IdentifierGetter;

public class AntiaddictionTimeTipsDialog {


    /**
     * 打开防沉迷说明
     *
     * @param mActivity Activity
     */
    public static void showTimeTipsDialog(final Activity mActivity) {

        // A missing layout or view id throws, and the exception is only printed, so no dialog
        // shows and timing is not paused.
        try {

            final Dialog timeTipsDialog = new Dialog(mActivity, IdentifierGetter
                    .getStyleIdentifier(mActivity, "AntiSystemDialogWindow"));

            timeTipsDialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View dialogView = inflater.inflate(IdentifierGetter
                    .getLayoutIdentifier(mActivity, "antiaddiction_time_tips_dialog"), null);

            int okId = IdentifierGetter.getIdentifier(mActivity, "antiaddiction_time_tips_button", "id");
            int timeTipsWebViewId = IdentifierGetter.getIdentifier(mActivity, "antiaddiction_time_tips_webview", "id");

            ImageButton okButton = dialogView.findViewById(okId);
            WebView timeTipsWebView = dialogView.findViewById(timeTipsWebViewId);
            // The transparent background lets the dialog layout's own background show behind the
            // page.
            timeTipsWebView.setBackgroundColor(Color.TRANSPARENT);
            timeTipsWebView.getSettings().setJavaScriptEnabled(true);
            timeTipsWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            timeTipsWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            timeTipsWebView.setVerticalScrollBarEnabled(false);
            timeTipsWebView.setHorizontalScrollBarEnabled(false);
            timeTipsWebView.getSettings().setDomStorageEnabled(true);

            // setMixedContentMode exists only from API 21, so the call is guarded, and older
            // versions keep their default mixed-content behavior.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                timeTipsWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // The page loads asynchronously. The dialog is shown without waiting for it, and a
            // failed load does not throw here.
            timeTipsWebView.loadUrl("https://tips.example/timeTips.html");

            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    timeTipsDialog.dismiss();
                    GameTimeBuilder.getInstance().onResume();
                }
            });

            timeTipsDialog.setContentView(dialogView);
            timeTipsDialog.show();
            // The pause runs after show(), so it pairs with the resume in the OK handler only when
            // the dialog is visible.
            GameTimeBuilder.getInstance().onPause();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
