/*
 * Request that puts the user into the queue, started by IMController.enterQueue. A network failure
 * shows a retry dialog. A reply with Code 20 goes to statusListener.onEnterQueue, and any other
 * Code goes to onEnterQueueFailed, the same callback a cancelled retry gives.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetEnterQueueBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestEnterQueueBean;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

class IMController$6 extends RequestJsonBaseBean {
    final IMController controller;
    final RequestEnterQueueBean enterBean;

    IMController$6(IMController controller, Context context, Class responseClass, Object requestBean, String url, RequestEnterQueueBean enterBean) {
        super(context, responseClass, requestBean, url);
        this.controller = controller;
        this.enterBean = enterBean;
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
        this.handleEnterQueue((GetEnterQueueBean)bean);
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
        UIUtil.GetInstance().showRetryDialog(this.controller.activity, new IMController$6$1(this));
    }

    protected void handleEnterQueue(GetEnterQueueBean bean) {
        // A null reply is dropped with no callback and no dialog.
        if(bean != null) {
            if(this.controller.statusListener != null) {
                // The Code is checked only when a status listener is set; otherwise the reply is
                // ignored.
                if(bean.Code == 20) {
                    this.controller.statusListener.onEnterQueue(bean);
                } else {
                    this.controller.statusListener.onEnterQueueFailed();
                }
            }

        }
    }
}
