/*
 * Load listener that shows the first returned template ad in container. It stores that ad in
 * TTAdUtils.currentExpressAd, attaches the render listener, then starts rendering. Load errors and
 * empty results are ignored.
 */
package com.raltanor.headline.utils;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

class ExpressContainerAdListener implements TTAdNative.NativeExpressAdListener {


    /**
     * Must be assigned before a load completes, because the render callback adds the view to it.
     */
    FrameLayout container;

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        TTAdUtils.currentExpressAd = list.get(0);
        // Binding before render() puts the render-success listener in place before rendering
        // starts.
        TTAdUtils.bindExpressView(TTAdUtils.currentExpressAd, container);
        TTAdUtils.currentExpressAd.render();
    }

}
