/*
 * Request that asks whether it is working time, started by IMController.checkWorking. Any non-null
 * reply is passed to statusListener.onWorkingStatus with no Code check, so the listener must read
 * the bean itself to decide. A network failure and a null reply each show a retry dialog, with
 * listener classes IMController$4$1 and IMController$4$2.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIsWorkingBean;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

class IMController$4 extends RequestJsonBaseBean {
    final IMController controller;

    IMController$4(IMController controller, Context context, Class responseClass, Object requestBean, String url) {
        super(context, responseClass, requestBean, url);
        this.controller = controller;
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
        this.handleIsWorking((GetIsWorkingBean)bean);
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
        UIUtil.GetInstance().showRetryDialog(this.controller.activity, new IMController$4$1(this));
    }

    protected void handleIsWorking(GetIsWorkingBean bean) {
        if(bean == null) {
            UIUtil.GetInstance().showRetryDialog(this.controller.activity, new IMController$4$2(this));
        } else if(this.controller.statusListener != null) {
            this.controller.statusListener.onWorkingStatus(bean);
        }

    }
}
