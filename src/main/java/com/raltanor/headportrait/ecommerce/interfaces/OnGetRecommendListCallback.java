/*
 * Single-method interface that receives a loaded GetMartProductRespBean.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.enties.remote.GetMartProductRespBean;

public interface OnGetRecommendListCallback {
    void onRecommendListLoaded(GetMartProductRespBean bean);
}
