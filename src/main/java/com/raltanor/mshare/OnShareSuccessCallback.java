/*
 * Callback that receives a result string on success or an error string on failure.
 */
package com.raltanor.mshare;

/**
 * 分享成功回调
 *
 */
public interface OnShareSuccessCallback extends OnBaseCallback {
    void onSuccess(String result);

    void onFail(String error);
}
