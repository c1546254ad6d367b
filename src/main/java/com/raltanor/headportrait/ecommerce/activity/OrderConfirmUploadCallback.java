/*
 * Connects image-upload results to order submission: on success it submits its stored order
 * through OrderConfirmActivity.requestSubmitOrder, and on failure it hides loading and shows the
 * activity's upload-fail dialog. The order and activity fields must be set before use.
 */
package com.raltanor.headportrait.ecommerce.activity;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreOrder;
import com.raltanor.networks.ServerErrorTypes;

class OrderConfirmUploadCallback extends BaseCallback<OrderInfoPreOrder> {
    OrderInfoPreOrder order;
    OrderConfirmActivity activity;

    @Override
    public void success(OrderInfoPreOrder data)
    {
        OrderConfirmActivity.requestSubmitOrder(activity, order);
    }

    @Override
    public void failed(ServerErrorTypes errorType)
    {
        UIUtil.GetInstance().hideLoading();
        activity.showUploadFailDialog();
    }
}
