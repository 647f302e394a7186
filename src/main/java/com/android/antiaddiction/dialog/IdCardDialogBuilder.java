/*
 * Shows the real-name entry dialog, which asks for a name and an 18-character ID number and posts
 * them to a remote endpoint for checking. A dialog opened by the user and one forced by the system
 * differ only in the close button: the first reports a temporary leave through the callback, the
 * second a game exit. Two static fields link the calls: hasShowing stops forced dialogs from
 * stacking, and userShowDialog lets each new show replace the last user-opened one. The game timer
 * is paused while the dialog is up and resumed when it goes away. On a code-1000 response the
 * returned profile is stored and a result dialog for an adult or a minor follows.
 */
package com.android.antiaddiction.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.antiaddiction.builder.GameTimeBuilder;
import com.android.antiaddiction.callback.AntiAddictionCallback;
import com.android.antiaddiction.system.R;
import com.android.antiaddiction.utils.ConfigValueHandler;
import com.android.antiaddiction.utils.IdentifierGetter;
import com.android.antiaddiction.utils.JSONParser;
import com.android.antiaddiction.utils.PackageInfoGetter;
import com.android.antiaddiction.utils.ParamsMapBuilder;
import com.android.antiaddiction.utils.SPValueHandler;
import com.android.antiaddiction.utils.ToastUtils;
import com.android.antiaddiction.utils.network.NetworkStatusHandler;
import com.android.antiaddiction.utils.request.RequestUtils;
import com.android.antiaddiction.utils.request.listener.RequestListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p/> package name : com.android.antiaddiction.dialog
 */
public class IdCardDialogBuilder {
    /**
     * Tag string for this class; nothing reads it yet.
     */
    private static final String TAG = "IdCardDialogBuilder";
    /**
     * Guards against stacking a second forced dialog. Only forced shows set it, and the dismiss
     * listener, the close button, a successful report and setHasShowing clear it.
     */
    private static boolean hasShowing = false;
    /**
     * Holds the dialog from the latest user-click show, so the next show of either kind dismisses
     * it first. It stays null after a forced show.
     */
    private static Dialog userShowDialog;

    //初始化实名认证dialog的布局组件
    public static void showIdCardDialog(final Activity mActivity, final boolean isUserClick, final AntiAddictionCallback callback) {

        // Any exception while building or showing the dialog is printed and swallowed, so the
        // caller gets no signal. If the failure comes before show, the timer is never paused and
        // hasShowing stays unchanged.
        try {
            // A forced request while one is already up is dropped silently. User-click requests
            // always go through.
            if (hasShowing && !isUserClick) {
                return;
            }
            // The theme and every view id below are looked up by resource name at runtime rather
            // than through generated R fields.
            final Dialog zplayIdChangeDialog = new Dialog(mActivity, IdentifierGetter
                    .getStyleIdentifier(mActivity,"AntiSystemDialogWindow"));
            // With cancel disabled, back and outside taps do nothing. Only the close button, a
            // successful report or a later replacing show removes the dialog.
            zplayIdChangeDialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            // The layout is inflated with no parent because the Dialog becomes its container
            // through setContentView further down.
            View dialogView = inflater.inflate(IdentifierGetter.getLayoutIdentifier(mActivity,
                    "antiaddiction_real_name_dialog"), null);
            int okId = IdentifierGetter.getIdentifier(mActivity, "antiaddiction_idcard_ok", "id");
            int closeId = IdentifierGetter.getIdentifier(mActivity, "antiaddiction_idcard_close", "id");
            int realNameId = IdentifierGetter.getIdentifier(mActivity,
                    "antiaddiction_real_name_username", "id");
            int idCardId = IdentifierGetter.getIdentifier(mActivity,
                    "antiaddiction_real_name_idcard", "id");
            int realNameNoteId = IdentifierGetter.getIdentifier(mActivity,
                    "anti_real_name_note", "id");
            int idcardToastId = IdentifierGetter.getIdentifier(mActivity,
                    "antiaddiction_idcard_toast", "id");
            ImageButton okButton = dialogView.findViewById(okId);
            ImageButton closeButton = dialogView.findViewById(closeId);
            if (!isUserClick){
                // On the forced dialog, the close button gets the exit-game drawable, and
                // pressing it fires onClickExitGameButton further down.
                closeButton.setBackgroundResource(R.drawable.zplay_antiaddiction_idcard_exit_game);
            }
            final TextView realNameNote = dialogView.findViewById(realNameNoteId);
            final TextView idcardToast = dialogView.findViewById(idcardToastId);
            // Each dialog's submit listener reads its own fields.
            final EditText realName = dialogView.findViewById(realNameId);
            final EditText idCard = dialogView.findViewById(idCardId);
            // Both modes build the same notice. Html.fromHtml turns the font tag into a red span
            // inside the text.
            String str;
            if (isUserClick){
                str = "亲爱的用户，根据国家相关法规新规定，<font color = '#f14d27'>未实名认证账号不可提供游戏服务</font>，请您完成实名认证之后继续体验游戏。" +
                        "我们将严格按照国家规定保护您的个人信息安全。";
                realNameNote.setText(Html.fromHtml(str));

            }else{
                str = "亲爱的用户，根据国家相关法规新规定，<font color = '#f14d27'>未实名认证账号不可提供游戏服务</font>，请您完成实名认证之后继续体验游戏。" +
                        "我们将严格按照国家规定保护您的个人信息安全。";
                realNameNote.setText(Html.fromHtml(str));
            }
            // This listener runs on every dismiss except the replacement dismiss below, which
            // removes it first. Both branches clear the flag, so any dismissal reopens forced
            // shows.
            zplayIdChangeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(isUserClick){
                        hasShowing = false;
                    }else {
                        hasShowing = false;
                    }
                    GameTimeBuilder.getInstance().onResume();
                }

            });

            //实名认证的提交按钮的事件监听与响应
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is not checked here, so an empty name is submitted. The ID is
                    // judged only by its length: "12345" shows the warning label and keeps the
                    // dialog open, while any 18 characters pass on to the server.
                    String name = realName.getText().toString();
                    String id = idCard.getText().toString();
                    if (id.length() != 18) {
                        idcardToast.setVisibility(View.VISIBLE);
                        return;
                    }
                    idcardToast.setVisibility(View.GONE);
                    // The dialog itself is passed along so the report can dismiss it only after
                    // the server accepts the data. Until then it stays open for retries.
                    reportUserIdCard(mActivity,isUserClick, zplayIdChangeDialog, name, id, idcardToast, callback);
                }
            });

            //实名认证界面的关闭按钮
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user-opened branch leaves hasShowing alone, because only forced shows
                    // ever set it.
                    if(isUserClick){
                    }else {
                        // The forced path clears both fields before dismissing. The
                        // dismiss listener then clears hasShowing again and resumes the timer a
                        // second time.
                        userShowDialog = null;
                        hasShowing = false;
                    }
                    zplayIdChangeDialog.dismiss();
                    // This flag is cleared on every close, in either mode, before the callback
                    // fires.
                    GameTimeBuilder.hasCallbackTimeLeftWithTouristsMode = false;
                    GameTimeBuilder.getInstance().onResume();
                    if (isUserClick){

                    }else {
                        if (callback != null) {
                            // isGameExit is set only when a callback exists, and it is set before
                            // the exit callback runs so that the callback already sees it.
                            GameTimeBuilder.isGameExit = true;
                            callback.onClickExitGameButton();
                        }
                    }
                    if (isUserClick){
                        if (callback != null) {
                            callback.onClickTempLeaveButton();
                        }
                    }
                    // userShowDialog is cleared last on this path. Its own dismiss listener has
                    // already run during dismiss above.
                    if (isUserClick){
                        userShowDialog = null;
                    }
                }
            });
            zplayIdChangeDialog.setContentView(dialogView);
            zplayIdChangeDialog.show();
            // The flag is set only once the dialog is up, so a show that throws blocks no later
            // one.
            if (!isUserClick){
                hasShowing = true;
            }
            // The pause comes after a successful show. The matching resume sits in the dismiss
            // listener, the close button and the report's success path.
            GameTimeBuilder.getInstance().onPause();
            // The old user-click dialog is dismissed after the new one is shown, without its
            // dismiss listener, which would resume the timer and clear hasShowing while the new
            // dialog is still open.
            if (userShowDialog != null) {
                userShowDialog.setOnDismissListener(null);
                userShowDialog.dismiss();
            }
            // Only user-click dialogs are remembered for later replacement.
            if (isUserClick){
                userShowDialog = zplayIdChangeDialog;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上报用户身份证信息
    public static void reportUserIdCard(final Activity mActivity,final boolean isUserClick, final Dialog dialog, String userName,
                                        String userNumber, final TextView idcardToast, final AntiAddictionCallback callback) {
        // Offline, the message goes into the dialog's own warning label and the dialog stays open.
        // No request is made, and unlike the other failure paths the callback is not told.
        if (!NetworkStatusHandler.isNetworkAvailable(mActivity)) {
            idcardToast.setVisibility(View.VISIBLE);
            idcardToast.setText("请您连接网络后进行实名认证");
            return;
        }
        idcardToast.setVisibility(View.GONE);
        // The send time goes out as epoch milliseconds in decimal text.
        long time = System.currentTimeMillis();
        // keys and values are parallel arrays of ten entries, paired by index, with the keys in
        // alphabetical order. Adding a parameter means adding both entries at the same position.
        final String[] keys = new String[]{"channel", "gameId", "packageName", "server_version", "systemType",
                "time", "userName", "userNumber", "user_code", "version"};
        // A missing stored user code is sent as an empty string rather than null.
        final String[] values = new String[]{ConfigValueHandler.getChannel(mActivity),
                ConfigValueHandler.getGameID(mActivity), mActivity.getPackageName(), "2.0",
                "android", String.valueOf(time), userName, userNumber,
                SPValueHandler.getUserCode(mActivity) == null ? "" : SPValueHandler.getUserCode(mActivity),
                PackageInfoGetter.getAppVersionName(mActivity)};
        // The request is given both the raw arrays and the map built from them.
        Map<String, String> map = ParamsMapBuilder.buildParams(keys, values);
        //建立网络连接,将实名认证信息发送到服务器
        RequestUtils.request(mActivity, "https://anti-api.example/checkUserIdCard.php", keys, values, map, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A null body is handled like a network failure: a toast appears and the
                    // failure callback fires, but the dialog stays open.
                    if (response == null) {
                        ToastUtils.showToast(mActivity, "请您连接网络后进行实名认证");
                        if(callback!=null){
                            callback.realNameAuthenticateFailed();
                        }
                    } else {
                        JSONObject jsonObject = JSONParser.buildJSON(response);
                        // A missing code reads as 0. Only 1000 counts as success, so a body
                        // without a code falls into the error branch.
                        int code = JSONParser.getIntValueFromJSONObject(jsonObject, "code", 0);
                        String error = JSONParser.getValueFromJSONObject(jsonObject, "error");
                        if (code == 1000) {
                            // From here jsonObject points at the nested data object, and every
                            // later field is read from it.
                            jsonObject = JSONParser.getJSONObjectFromJSONObject(jsonObject, "data");
                            String remainTimeLength = JSONParser.getValueFromJSONObject(jsonObject, "remain_time_length");
                            String ageGroup = JSONParser.getValueFromJSONObject(jsonObject, "age_group");
                            String verifyStatus = JSONParser.getValueFromJSONObject(jsonObject, "verifystatus");
                            String reason = JSONParser.getValueFromJSONObject(jsonObject, "reason");
                            String userCode = JSONParser.getValueFromJSONObject(jsonObject, "user_code");
                            // Alert text is saved only for age group "2". For any other group, the
                            // earlier stored text is left as it is. The minor result dialog reads
                            // this stored value.
                            if (TextUtils.equals(ageGroup, "2")){
                                String alertText = JSONParser.getValueFromJSONObject(jsonObject, "alert_text");
                                SPValueHandler.setDialogAlertText(mActivity, alertText);
                            }
                            // The profile is saved before the dialog closes and before the
                            // callback, so code reacting to success already sees the new values.
                            SPValueHandler.setUserCode(mActivity, userCode);
                            SPValueHandler.setVerifyStatus(mActivity, verifyStatus);
                            SPValueHandler.setAgeGroup(mActivity, ageGroup);
                            SPValueHandler.setRemainTimeLength(mActivity, remainTimeLength);
                            SPValueHandler.setDialogReason(mActivity, reason);
                            // Mirrors the show path: only the forced dialog owns hasShowing,
                            // and only the user-click one is held in userShowDialog.
                            if(!isUserClick) {
                                hasShowing = false;
                            }
                            if (dialog != null) {
                                // This dismiss also fires the dialog's listener. That listener
                                // clears hasShowing and resumes the timer too, so the resume below
                                // runs a second time.
                                dialog.dismiss();
                            }
                            GameTimeBuilder.getInstance().onResume();
                            if(isUserClick) {
                                userShowDialog = null;
                            }
                            if (callback != null) {
                                callback.realNameAuthenticateSuccess();
                            }

                            // Only "1" counts as adult. Any other value, including null or "2",
                            // leads to the minor dialog.
                            if (TextUtils.equals(ageGroup, "1")) {
                                //用户为成年
                                IdCardResultDialogBuilder.showIdCardAdultResultDialog(mActivity);
                            } else {
                                //用户为未成年
                                IdCardResultDialogBuilder.showIdCardNonageResultDialog(mActivity);
                            }
                            GameTimeBuilder.hasCallbackTimeLeftWithTouristsMode = false;
                            GameTimeBuilder.isGameExit = false;
                        } else {
                            //实名认证失败,需再次录入信息
                            if (idcardToast != null) {
                                // The server's error text replaces the warning label, and the
                                // dialog stays open so the user can correct the input and submit
                                // again.
                                idcardToast.setText(error);
                                idcardToast.setVisibility(View.VISIBLE);
                            }
                            if (callback != null) {
                                callback.realNameAuthenticateFailed();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                try {
                    // The failure code and message are ignored. The user sees the same network
                    // toast as for a null body, and the dialog remains open.
                    ToastUtils.showToast(mActivity, "请您连接网络后进行实名认证");

                    if (callback != null) {
                        callback.realNameAuthenticateFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Despite its name, this only ever clears the flag, which allows the next forced show.
     */
    public static void setHasShowing(){
        hasShowing = false;
    }
}
