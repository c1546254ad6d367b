/*
 * Answers the retry dialog shown when the working-time check returns a null reply.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.community.util.UIUtil;

class IMController$4$2 implements UIUtil.retryDialogListener {
    final IMController$4 request;

    IMController$4$2(IMController$4 request) {
        this.request = request;
    }

    @Override
    public void onRetry() {
        this.request.controller.checkWorking();
    }

    @Override
    public void onCancel() {
        // Cancelling from either working-time dialog gives the same onWorkingFailed callback, so a
        // listener cannot tell the two cases apart.
        if(this.request.controller.statusListener != null) {
            this.request.controller.statusListener.onWorkingFailed();
        }

    }
}
