/*
 * Forwards success to onProductLoaded after casting to ProductInfoDetail; onProductError is a
 * separate abstract hook that success never calls.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductInfoDetail;

public abstract class OnGetProductCallback extends BaseCallback {

    public abstract void onProductLoaded(ProductInfoDetail product);

    public abstract void onProductError(String errorInfo);

    @Override
    public void success(Object args) {
        // Throws ClassCastException if args is not a ProductInfoDetail; null passes through.
        onProductLoaded((ProductInfoDetail) args);
    }

}
