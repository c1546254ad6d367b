/*
 * Callback through which the emoticon page reports entering or leaving edit mode.
 */
package com.raltanor.headportrait.album.theme;

/**
 * 新版相册表情的监听器
 */
public interface InitEmoticonFragmentListener {
	public void onEditStateChanged(boolean isEditMode);
}
