/*
 * Callback through which the cartoon page reports entering or leaving edit mode.
 */
package com.raltanor.headportrait.album.theme;

/**
 * 新版相册卡通数的监听器
 */
public interface InitCartoonFragmentListener {
	public void onEditStateChanged(boolean isEditMode);
}
