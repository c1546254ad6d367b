/*
 * Single-method interface that receives a loaded GetRecommendProductBean.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.enties.remote.GetRecommendProductBean;

public interface OnGetRecommendCallback {
    void onRecommendLoaded(GetRecommendProductBean bean);
}
