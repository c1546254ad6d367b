/*
 * One original work entry: its numeric id, used for deletion, and its name.
 */
package com.raltanor.headportrait.album.theme;

/**
 * 原创作品的数据结构
 */
public class ArtWork {
	public int workId;
	public String workName;
}
