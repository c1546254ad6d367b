/*
 * Stamp data: an ordered list of layer names and a map from key to icon and source paths.
 */
package com.raltanor.headportrait.data.entities.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：印章数据类
 */
public class ExtendModel {
    public List<String> LayerList = new ArrayList<>();
    /**
     * HashMap gives no fixed iteration order.
     */
    public HashMap<String,PathList> ADPicLst = new HashMap<>();
}
