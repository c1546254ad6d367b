/*
 * Has the same shape as PostImageList: one list of Imagelist items that starts as an empty
 * ArrayList and is read and replaced directly through its getter and setter.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean;

import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailImageList {
    public List<Imagelist> imagelist = new ArrayList<>();

    public List<Imagelist> getImagelist() {
        return this.imagelist;
    }

    public void setImagelist(List<Imagelist> imagelist) {
        this.imagelist = imagelist;
    }
}
