/*
 * Receives loaded photo lists through onPhotosLoaded, plus a separate onComplete signal.
 */
package com.raltanor.mshare.facebook.listeners;

import com.raltanor.mshare.enties.PhotoInfo;

import java.util.List;

/**
 *
 * 照片回调
 */
public interface OnFBPhotosListener {
    /**
     * 响应后的数据
     */
    public void onPhotosLoaded(List<PhotoInfo> photolist);


    public void onComplete();
}
