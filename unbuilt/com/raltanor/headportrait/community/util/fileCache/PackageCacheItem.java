/*
 * Cache entry whose public beanList of SearchPackageItem objects is serialized to JSON and read
 * back from it.
 */
package com.raltanor.headportrait.community.util.fileCache;

import com.raltanor.headportrait.search.bean.SearchPackageItem;

import java.util.ArrayList;

/**
 * 表情包缓存实体类
 * 
 */
public class PackageCacheItem extends BaseCacheItem{
	/**
	 * 列表数据
	 */
	public ArrayList<SearchPackageItem> beanList;

	@Override
	protected Class<? extends BaseCacheItem> getCurrentSubClass() {
		return PackageCacheItem.class;
	};

}
