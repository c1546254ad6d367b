/*
 * Cache entry whose public beanList of Long values is saved and restored as JSON.
 */
package com.raltanor.headportrait.community.util.fileCache;

import java.util.ArrayList;

/**
 * 表情包缓存实体类
 * 
 */
public class RComicPkgCacheItem extends BaseCacheItem {
	/**
	 * 列表数据
	 */
	public ArrayList<Long> beanList;

	@Override
	protected Class<? extends BaseCacheItem> getCurrentSubClass() {
		return RComicPkgCacheItem.class;
	};

}
