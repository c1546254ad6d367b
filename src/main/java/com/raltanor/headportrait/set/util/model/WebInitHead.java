/*
 * Source type and head-link values, both -1 by default, together with a list of
 * MultiImageProcessInfo that starts empty.
 */
package com.raltanor.headportrait.set.util.model;

import java.util.ArrayList;
import java.util.List;

public class WebInitHead {

    public int SourceType = -1;
    public int LinkHead = -1;
    public List<MultiImageProcessInfo> MultiComics = new ArrayList<>();

}
