/*
 * Callback reporting whether update data came from the server, plus a showType drawn from the
 * constants 0, 1 or -1.
 */
package com.raltanor.datas.listeners;

public interface OnGetClassUpdateListener {
    /**
     * 不提示
     */
    int SHOW_TYPE_NORMAL = 0;
    /**
     * 提示
     */
    int SHOW_TYPE_PACKAGE = 1;
    int SHOW_TYPE_ERROR = -1;

    void OnSuccess(boolean isFromRemote,int showType);
}
