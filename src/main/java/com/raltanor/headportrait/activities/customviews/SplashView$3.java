package com.raltanor.headportrait.activities.customviews;

import com.raltanor.headportrait.ecommerce.enties.remote.AppFlashEggDataModel;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

class SplashView$3 extends BaseReqListener<AppFlashEggDataModel> {String cachedJson;SplashView view;

    /**
     Listener for the flash data request.
     */
    public SplashView$3(final SplashView view, final String aCachedJson) {
        this.view = view;
        this.cachedJson = aCachedJson;
    }

    @Override
    public void onSuccess(AppFlashEggDataModel o) {
        // Assumes the request delivers an AppFlashEggDataModel. Any other type throws here.
        SplashView$3.this.handleFlashResponse((AppFlashEggDataModel) o);
    }

    @Override
    public void onFail(ServerErrorTypes list) {
        view.handleFlashJson(cachedJson);
    }

    public void handleFlashResponse(AppFlashEggDataModel dateModel) {
        // Only this status code refreshes the cache and images. Any other code, like a failed
        // request, falls back to the cached JSON.
        if (dateModel.StatusCode == 80008) {
            view.updateCachedImages(cachedJson, dateModel);
        } else {
            view.handleFlashJson(cachedJson);
        }
    }

}
