package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.ecommerce.im.request.EnterQueueUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetQueueCountBean;

/**
 * Forwards each queue count from EnterQueueUtil. Counts are dropped while there is no listener.
 */
class IMController$13 implements EnterQueueUtil.QueueCountLitener {
    final IMController controller;

    IMController$13(IMController controller) {
        this.controller = controller;
    }

    @Override
    public void onQueueCount(GetQueueCountBean queueCount) {
        if(this.controller.statusListener != null) {
            this.controller.statusListener.onQueueCount(queueCount);
        }

    }
}
