/*
 * Casts the untyped success argument to RecommendProductsBean and forwards it to
 * onRecommendProductsLoaded; onRecommendError is a separate abstract hook that success never
 * reaches.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.RecommendProductsBean;

public abstract class OnGetProductRecommendCallback extends BaseCallback {
    public abstract void onRecommendProductsLoaded(RecommendProductsBean bean);

    public abstract void onRecommendError(String errorInfo);

    @Override
    public void success(Object args) {
        // Any other runtime type throws ClassCastException; null is forwarded as null.
        RecommendProductsBean bean = (RecommendProductsBean) args;
        onRecommendProductsLoaded(bean);
    }

}
