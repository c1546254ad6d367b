/*
 * Listens for a cached image view to finish loading, and ignores the outcome flag passed to
 * onFinished.
 */
package com.raltanor.headportrait.emoticon.adapter;

import com.raltanor.headportrait.community.customview.CacheViewOperator;

class FragmentAdapterImageListener implements CacheViewOperator.CachedImageViewListener {

    @Override
    public void onFinished(boolean b) {
    }


}
