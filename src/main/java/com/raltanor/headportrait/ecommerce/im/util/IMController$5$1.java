/*
 * Answers the retry dialog shown when committing a session fails at the network level.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.community.util.UIUtil;

class IMController$5$1 implements UIUtil.retryDialogListener {
    final IMController$5 request;

    IMController$5$1(IMController$5 request) {
        this.request = request;
    }

    @Override
    public void onRetry() {
        // Resends the same RequestCommitSessionBean kept in IMController$5, so the retry commits
        // the same values.
        this.request.controller.commitSession(this.request.commitSessionBean);
    }

    @Override
    public void onCancel() {
        if(this.request.controller.statusListener != null) {
            this.request.controller.statusListener.onCommitFailed();
        }

    }
}
