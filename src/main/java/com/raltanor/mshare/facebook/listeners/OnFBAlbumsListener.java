package com.raltanor.mshare.facebook.listeners;

import com.raltanor.mshare.enties.AlbumPlatformBean;

import java.util.List;

/**
 * 回复用户相册相关信息的回掉接口
 */
public interface OnFBAlbumsListener {
	/**
	 * 返回用户相册数据
	 */
	public void onAlbumsLoaded(List<AlbumPlatformBean> albumList);
}
