/*
 * Passes the RecommendProduct tied to a clicked recommendation item to the implementer.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.enties.remote.RecommendProduct;

public interface IOnClickRecommendItemCallBack {
    public void onRecommendItemClick(RecommendProduct product);
}
