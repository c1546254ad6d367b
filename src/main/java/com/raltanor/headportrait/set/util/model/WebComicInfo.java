/*
 * ImageProcessInfo with a sort ID and a list of per-head face IDs; Comics.webStr has this shape.
 */
package com.raltanor.headportrait.set.util.model;

import java.util.ArrayList;
import java.util.List;

public class WebComicInfo extends ImageProcessInfo {
    public String SortID="";
    public List<WebComicHeadFaceUID> WebComicHeadFaceUIDs = new ArrayList<>();
}
