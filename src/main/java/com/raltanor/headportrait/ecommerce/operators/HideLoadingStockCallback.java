/*
 * Stock request callback that ignores the returned stock and only hides the shared loading
 * indicator, whether the request succeeds or fails.
 */
package com.raltanor.headportrait.ecommerce.operators;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetStockCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetStockResult;
import com.raltanor.networks.ServerErrorTypes;

class HideLoadingStockCallback extends OnGetStockCallback {

    @Override
    public void success(Object object) {
        // The success payload is cast to GetStockResult, so a payload of any other type throws
        // ClassCastException here.
        onStockLoaded((GetStockResult) object);
    }

    @Override
    public void onStockLoaded(GetStockResult stockResult) {
        UIUtil.GetInstance().hideLoading();
    }

    @Override
    public void failed(ServerErrorTypes errorTypes) {
        UIUtil.GetInstance().hideLoading();
    }

}
