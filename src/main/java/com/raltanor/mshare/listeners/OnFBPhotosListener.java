/*
 * Callback that receives loaded photo info, or a separate notice when photos are unavailable.
 */
package com.raltanor.mshare.listeners;

import com.raltanor.mshare.enties.PhotoInfo;

import java.util.List;

public interface OnFBPhotosListener {
    void onPhotosLoaded(List<PhotoInfo> photoInfoList);

    void onPhotosUnavailable();
}
