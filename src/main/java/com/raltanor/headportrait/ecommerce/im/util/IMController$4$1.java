/*
 * Answers the retry dialog shown when the working-time check fails at the network level.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.community.util.UIUtil;

class IMController$4$1 implements UIUtil.retryDialogListener {
    final IMController$4 request;

    IMController$4$1(IMController$4 request) {
        this.request = request;
    }

    @Override
    public void onRetry() {
        // checkWorking builds a new request and reads the current user id again.
        this.request.controller.checkWorking();
    }

    @Override
    public void onCancel() {
        if(this.request.controller.statusListener != null) {
            this.request.controller.statusListener.onWorkingFailed();
        }

    }
}
