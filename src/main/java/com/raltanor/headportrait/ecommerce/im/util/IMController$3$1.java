/*
 * Answers the retry dialog shown when the session-id request fails at the network level.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.community.util.UIUtil;

class IMController$3$1 implements UIUtil.retryDialogListener {
    final IMController$3 request;

    IMController$3$1(IMController$3 request) {
        this.request = request;
    }

    @Override
    public void onRetry() {
        // Retries with the same RequestSessionIdBean the failed request was built from, kept in
        // IMController$3.sessionIdBean.
        this.request.controller.requestSessionId(this.request.sessionIdBean);
    }

    @Override
    public void onCancel() {
        if(this.request.controller.statusListener != null) {
            this.request.controller.statusListener.onSessionIdFailed();
        }

    }
}
