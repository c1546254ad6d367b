package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;

import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

/**
 * Used only by traceItem. There is no response class, and both success and failure are ignored.
 */
class IMController$14 extends RequestJsonBaseBean {
    final IMController controller;

    IMController$14(IMController controller, Context context, Class responseClass, Object requestBean, String url) {
        super(context, responseClass, requestBean, url);
        this.controller = controller;
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
    }
}
