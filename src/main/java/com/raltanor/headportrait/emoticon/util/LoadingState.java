package com.raltanor.headportrait.emoticon.util;

/**
 * Declaration order fixes each constant's ordinal.
 */
public enum LoadingState {
	hidLoading,// 隐藏loading
	loading,// 显示加载中
	loadError,// 加载失败
	loadEnd// 加载终了
}
