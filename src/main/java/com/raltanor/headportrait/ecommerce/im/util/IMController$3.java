/*
 * Request for a session id, started by IMController.requestSessionId, for example from the
 * broadcast receiver once socket binding succeeds. The request bean is also kept in sessionIdBean
 * so a retry can resend the same values. A non-null reply goes to statusListener.onSessionId
 * whatever its Code.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetSessionIdBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestSessionIdBean;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

class IMController$3 extends RequestJsonBaseBean {
    final IMController controller;
    final RequestSessionIdBean sessionIdBean;

    IMController$3(IMController controller, Context context, Class responseClass, Object requestBean, String url, RequestSessionIdBean sessionIdBean) {
        super(context, responseClass, requestBean, url);
        this.controller = controller;
        this.sessionIdBean = sessionIdBean;
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
        this.handleSessionId((GetSessionIdBean)bean);
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
        UIUtil.GetInstance().showRetryDialog(this.controller.activity, new IMController$3$1(this));
    }

    protected void handleSessionId(GetSessionIdBean bean) {
        // A null reply is dropped with no dialog and no failure callback, so the flow stops with
        // no signal.
        if(bean != null) {
            if(this.controller.statusListener != null) {
                this.controller.statusListener.onSessionId(bean);
            }

        }
    }
}
