/*
 * Request that sends an instruction message for IMController.sendInstruction. success hands the
 * reply on to an empty handler and fail is empty, so no listener hears anything. The caller cannot
 * learn whether the instruction arrived.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;

import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCode;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

class IMController$9 extends RequestJsonBaseBean {
    final IMController controller;

    IMController$9(IMController controller, Context context, Class responseClass, Object requestBean, String url) {
        super(context, responseClass, requestBean, url);
        this.controller = controller;
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
        this.handleInstructionResult((RequestCode)bean);
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
    }

    /**
     * Receives the reply cast to RequestCode, null included, and does nothing with it.
     */
    protected void handleInstructionResult(RequestCode code) {
    }
}
