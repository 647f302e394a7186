package com.android.antiaddiction.callback;

/**
 * Callback for fetching a Lenovo user id; exactly one of the two methods is expected per request.
 */
public interface LenovoUserIdCallback {

    /**
     * 获取成功
     *
     * @param userId userId
     */
    void onSuccess(String userId);

    /**
     * 获取失败
     */
    void onFailed();
}
