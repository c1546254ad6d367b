/*
 * Declares the URL-loading calls that CachedImageView implements.
 */
package com.raltanor.headportrait.community.customview;

public interface CacheViewInterface {

    void setUrl(String url, CacheViewOperator.CachedImageViewListener listener);
    void setUrl(String url);
}
