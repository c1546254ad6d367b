/*
 * Callback that receives the list of album beans once they have loaded.
 */
package com.raltanor.mshare.listeners;

import com.raltanor.mshare.enties.AlbumPlatformBean;

import java.util.List;

public interface OnFBAlbumsListener {
    void onAlbumsLoaded(List<AlbumPlatformBean> albumList);
}
