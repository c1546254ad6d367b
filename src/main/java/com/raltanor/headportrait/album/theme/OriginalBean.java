/*
 * List response holding a resultCode and works, which starts as an empty list.
 */
package com.raltanor.headportrait.album.theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取原创作品列表的数据结构
 */
public class OriginalBean {
	public int resultCode;
	public List<ArtWork> works = new ArrayList<>();
}
