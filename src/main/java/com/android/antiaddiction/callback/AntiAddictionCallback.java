package com.android.antiaddiction.callback;

import com.android.antiaddiction.utils.enumbean.AgeGroup;

/**
 * 防沉迷回调
 */
public interface AntiAddictionCallback {


    /**
     * 游客模式登录成功
     *
     * @param userID userID
     */
    void onTouristsModeLoginSuccess(String userID);

    /**
     * 游客模式登录失败
     */
    void onTouristsModeLoginFailed();

    /**
     * 实名认证成功
     */
    void realNameAuthenticateSuccess();

    /**
     * 实名认证失败
     */
    void realNameAuthenticateFailed();

    /**
     * 已通过实名认证、获取年龄状态
     */
    void realNameAuthSuccessStatus();

    /**
     * 游客模式游戏已经不可玩
     */
    void noTimeLeftWithTouristsMode();

    /**
     * 未成年人模式可玩时间已结束
     */
    void noTimeLeftWithNonageMode();

    /**
     * 用户当前信息回调
     *
     * @param remainTime   剩余游戏时间
     * @param isRealName   是否实名
     * @param ageGroup     年龄段
     */
    void onCurrentUserInfo(long remainTime, boolean isRealName, AgeGroup ageGroup);

    /**
     * 尝试退出游戏
     */
    void onClickExitGameButton();

    /**
     * 尝试暂离游戏
     */
    void onClickTempLeaveButton();

    /**
     * 检查成功回调，当前用户可以进行充值
     */
    void onCurrentUserCanPay();

    /**
     * 检查成功回调，当前用户不可以进行充值
     */
    void onCurrentUserBanPay();
}
