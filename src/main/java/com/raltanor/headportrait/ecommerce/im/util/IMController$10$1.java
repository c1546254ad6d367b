/*
 * Answers the customer-info retry dialog, which is shown both after a network failure and after a
 * null reply.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.community.util.UIUtil;

class IMController$10$1 implements UIUtil.retryDialogListener {
    final IMController$10 request;

    IMController$10$1(IMController$10 request) {
        this.request = request;
    }

    @Override
    public void onRetry() {
        this.request.controller.requestCustomerInfo();
    }

    @Override
    public void onCancel() {
        // Cancelling tells both listeners, each only if it is set:
        // statusListener.onCustomerInfoFailed first, then custInfoListener.fail.
        if(this.request.controller.statusListener != null) {
            this.request.controller.statusListener.onCustomerInfoFailed();
        }

        if(this.request.controller.custInfoListener != null) {
            this.request.controller.custInfoListener.fail();
        }

    }
}
