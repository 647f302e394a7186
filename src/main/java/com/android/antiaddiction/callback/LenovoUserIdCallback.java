package com.android.antiaddiction.callback;

/**
 * Callback for fetching a user code; exactly one of the two methods is expected per request.
 */
public interface LenovoUserIdCallback {

    /**
     * 获取成功
     *
     * @param lenovoCode code
     */
    void onSuccess(String lenovoCode);

    /**
     * 获取失败
     */
    void onFailed();
}
