/*
 * Answers the retry dialog shown when the IP-address reply arrives with a Code other than 20.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.community.util.UIUtil;

class IMController$1$3 implements UIUtil.retryDialogListener {
    final IMController$1 request;

    IMController$1$3(IMController$1 request) {
        this.request = request;
    }

    @Override
    public void onRetry() {
        // Each retry that again gets a Code other than 20 shows a new dialog of this kind.
        this.request.controller.requestIpAddress();
    }

    @Override
    public void onCancel() {
        if(this.request.controller.statusListener != null) {
            this.request.controller.statusListener.onIpFailed();
        }

    }
}
