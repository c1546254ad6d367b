/*
 * Wraps a list of Imagelist items that starts as an empty ArrayList; the getter returns that list
 * itself and the setter replaces it, null included.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean;

import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;

import java.util.ArrayList;
import java.util.List;

public class PostImageList {
    public List<Imagelist> imagelist = new ArrayList<>();

    public List<Imagelist> getImagelist() {
        return this.imagelist;
    }

    public void setImagelist(List<Imagelist> imagelist) {
        this.imagelist = imagelist;
    }
}
