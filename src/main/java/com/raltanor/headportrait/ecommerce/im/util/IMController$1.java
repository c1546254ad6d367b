/*
 * Request for the IM server address, created by IMController.requestIpAddress. A reply with Code
 * 20 goes to statusListener.onIpAddress. A network failure, a null reply and any other Code each
 * show a retry dialog on the controller's activity, each with its own listener class. Retrying
 * from any of these dialogs calls requestIpAddress again.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIpAddressBean;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

class IMController$1 extends RequestJsonBaseBean {
    /**
     * Lets the dialog listeners reach the activity, the status listener and requestIpAddress.
     */
    final IMController controller;

    IMController$1(IMController controller, Context context, Class responseClass, Object requestBean, String url) {
        super(context, responseClass, requestBean, url);
        this.controller = controller;
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
        this.handleIpAddress((GetIpAddressBean)bean);
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
        UIUtil.GetInstance().showRetryDialog(this.controller.activity, new IMController$1$1(this));
    }

    protected void handleIpAddress(GetIpAddressBean bean) {
        if(bean == null) {
            UIUtil.GetInstance().showRetryDialog(this.controller.activity, new IMController$1$2(this));
        } else if(bean.Code == 20) {
            // A Code 20 reply with no status listener set is dropped, and no dialog appears.
            if(this.controller.statusListener != null) {
                this.controller.statusListener.onIpAddress(bean);
            }
        } else {
            UIUtil.GetInstance().showRetryDialog(this.controller.activity, new IMController$1$3(this));
        }

    }
}
