/*
 * Callback interface receiving one ComicFaceUID through its single method.
 */
package com.raltanor.headportrait.ecommerce.util;

import com.raltanor.headportrait.set.util.model.ComicFaceUID;

public interface RenderHeadCallback {
    void getOrderHeadList(ComicFaceUID comicFaceUID);
}
