/*
 * Holds a post's Imagelist entries, starting empty; the getter and setter pass the list itself
 * without copying, so a setter call with null leaves getImagelist returning null.
 */
package com.raltanor.headportrait.community.jacksonbean.specificUser;

import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区图片实体
 */
public class CommunityImageList {
    /**
     * 动图列表
     */
    public List<Imagelist> imagelist = new ArrayList<>();

    public List<Imagelist> getImagelist() {
        return imagelist;
    }

    public void setImagelist(List<Imagelist> imagelist) {
        this.imagelist = imagelist;
    }
}
