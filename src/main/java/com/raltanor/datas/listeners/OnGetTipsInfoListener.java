/*
 * Callback delivering one TipsListBean, or a ServerErrorTypes value on failure.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.networks.ServerErrorTypes;

public interface OnGetTipsInfoListener {
    void OnSuccess(TipsListBean tipsListBean);
    void OnFaild(ServerErrorTypes errorType);
}
