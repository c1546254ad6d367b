package com.raltanor.headportrait.createavatar;

/**
 * 功能：针对搜索与索引的一个item信息
 */
public class AlbumUserItem {
    /**
     * SearchUtil lowercases this without a null check, so it must be set.
     */
    public String name;

    /**
     * The id whose albums a tap on this row opens.
     */
    public String userId;

    public String thumbnailPath;

    public String initial;
}
