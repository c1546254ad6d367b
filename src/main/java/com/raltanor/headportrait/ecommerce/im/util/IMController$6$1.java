/*
 * Answers the retry dialog shown when entering the queue fails at the network level.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.community.util.UIUtil;

class IMController$6$1 implements UIUtil.retryDialogListener {
    final IMController$6 request;

    IMController$6$1(IMController$6 request) {
        this.request = request;
    }

    @Override
    public void onRetry() {
        // Resends the same RequestEnterQueueBean held in IMController$6.enterBean.
        this.request.controller.enterQueue(this.request.enterBean);
    }

    @Override
    public void onCancel() {
        if(this.request.controller.statusListener != null) {
            this.request.controller.statusListener.onEnterQueueFailed();
        }

    }
}
