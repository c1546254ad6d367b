/*
 * Request for customer-service details, started by IMController.requestCustomerInfo. A non-null
 * reply is copied into the im_customer UserOrderInfo record before any listener hears of it, so
 * listeners can read the name, photo and automatic texts from there. Listeners are told in a fixed
 * order: statusListener.onCustomerInfo first, then custInfoListener.succeed. custInfoListener is
 * the one set by fetchCustomerInfo, and IMController never clears it.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetCustomerInformation;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

class IMController$10 extends RequestJsonBaseBean {
    final IMController controller;

    IMController$10(IMController controller, Context context, Class responseClass, Object requestBean, String url) {
        super(context, responseClass, requestBean, url);
        this.controller = controller;
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
        this.handleCustomerInfo((GetCustomerInformation)bean);
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
        // Each failure creates a new dialog with a new IMController$10$1. Retry calls
        // requestCustomerInfo, which builds a fresh request.
        UIUtil.GetInstance().showRetryDialog(this.controller.activity, new IMController$10$1(this));
    }

    /**
     * A null bean shows the retry dialog, as a failed request does. Code is not checked.
     */
    protected void handleCustomerInfo(GetCustomerInformation bean) {
        if(bean != null) {
            // The four fields are stored before any listener is notified, so a listener that reads
            // the record sees the new values.
            UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setCustomerName(bean.name);
            UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setCustomerPhoto(bean.photo);
            UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setQueueAutoResponse(bean.queueAutoResponse);
            UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setErrAutoTips(bean.errAutoTips);
            if(this.controller.statusListener != null) {
                this.controller.statusListener.onCustomerInfo(bean);
            }

            if(this.controller.custInfoListener != null) {
                this.controller.custInfoListener.succeed();
            }
        } else {
            UIUtil.GetInstance().showRetryDialog(this.controller.activity, new IMController$10$1(this));
        }

    }
}
