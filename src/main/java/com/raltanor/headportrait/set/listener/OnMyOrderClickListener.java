/*
 * Callback for per-order actions; every method but the last receives the BaseOrderInfo it
 * concerns, and deletion also receives a list position.
 */
package com.raltanor.headportrait.set.listener;

import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;

public interface OnMyOrderClickListener {
    void checkExpress(BaseOrderInfo item);

    void sendEmail(BaseOrderInfo item);

    void evaluteOrder(BaseOrderInfo item);

    void customerService(BaseOrderInfo item);

    void deleteOrder(int position, BaseOrderInfo item);

    void immediatePayment(BaseOrderInfo response);

    // 再次创建漫画
    void againCreateComic();
}
