/*
 * Moves the render operator's completion onto the UI thread with runOnUiThread. It hands the
 * rendered view, bitmap, head strings, matrices and uid map to the task that finishes the page.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.operators.AnimationRenderOperator$OnRenderedCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;

class EcommerceOrthodoxDetailViewPagerAdapter$3$1 implements AnimationRenderOperator$OnRenderedCallback {
    final EcommerceOrthodoxDetailViewPagerAdapter$3 initedCallback;

    EcommerceOrthodoxDetailViewPagerAdapter$3$1(EcommerceOrthodoxDetailViewPagerAdapter$3 initedCallback)
    {
        this.initedCallback = initedCallback;
    }

    @Override
    public void onRendered(ChangeHeadView headView, Bitmap bitmap, String headStrs[], HashMap<String, Matrix> headTransMap, LinkedHashMap<String, String> linkedHashMap)
    {
        // The argument order differs from onRendered: the LinkedHashMap of uids comes before the
        // matrix map.
        initedCallback.adapter.activity.runOnUiThread(new EcommerceOrthodoxDetailViewPagerAdapter$3$1$1(
                this, headStrs, linkedHashMap, headTransMap, bitmap, headView));
    }
}
