/*
 * Sorts an SDK response by its error code into one of four callbacks that subclasses implement.
 */
package com.raltanor.weixinutil.listener;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public abstract class OnBaseListener {
    protected abstract void onSuccess(BaseResp resp);

    protected abstract void onError(String error);

    protected abstract void onAuthDenied();

    protected abstract void onUserCancel();

    /**
     * Returns true only for ERR_OK. Cancel, denial and any other code return false after their
     * callback, and other codes pass errStr to onError.
     */
    public boolean handleResponse(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                onSuccess(resp);
                return true;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                onUserCancel();
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                onAuthDenied();
                break;

            default:
                onError(resp.errStr);
                break;
        }

        return false;
    }
}
