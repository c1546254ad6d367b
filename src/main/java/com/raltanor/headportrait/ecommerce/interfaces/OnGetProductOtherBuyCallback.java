/*
 * Casts the untyped success argument to OtherBuyProductsBean and forwards it to
 * onOtherBuyProductsLoaded; onOtherBuyError is a separate abstract hook that success never
 * reaches.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.OtherBuyProductsBean;

public abstract class OnGetProductOtherBuyCallback extends BaseCallback {

    public abstract void onOtherBuyProductsLoaded(OtherBuyProductsBean bean);

    public abstract void onOtherBuyError(String errorInfo);

    @Override
    public void success(Object args) {
        // Any other runtime type throws ClassCastException; null is forwarded as null.
        OtherBuyProductsBean bean = (OtherBuyProductsBean) args;
        onOtherBuyProductsLoaded(bean);
    }

}
