/*
 * Request that commits a session, started by IMController.commitSession. The reply is read as a
 * GetEnterQueueBean, but only its presence matters. Any non-null reply calls
 * statusListener.onCommitSession with no arguments and no Code check. The request bean is kept in
 * commitSessionBean so the retry dialog can resend it.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetEnterQueueBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCommitSessionBean;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

class IMController$5 extends RequestJsonBaseBean {
    final IMController controller;
    final RequestCommitSessionBean commitSessionBean;

    IMController$5(IMController controller, Context context, Class responseClass, Object requestBean, String url, RequestCommitSessionBean commitSessionBean) {
        super(context, responseClass, requestBean, url);
        this.controller = controller;
        this.commitSessionBean = commitSessionBean;
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
        this.handleCommitSession((GetEnterQueueBean)bean);
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
        UIUtil.GetInstance().showRetryDialog(this.controller.activity, new IMController$5$1(this));
    }

    protected void handleCommitSession(GetEnterQueueBean bean) {
        // A null reply gives neither a callback nor a dialog, unlike a network failure.
        if(bean != null) {
            if(this.controller.statusListener != null) {
                this.controller.statusListener.onCommitSession();
            }

        }
    }
}
