/*
 * One gender's color set: an icon color string plus skin and body maps from key string to color
 * string, each an empty map until replaced.
 */
package com.raltanor.datas.entities.skins;

import java.util.HashMap;
import java.util.Map;

public class SkinColorItem {
    public String iconRGBColor;
    public Map<String, String> skinMap = new HashMap<>();
    public Map<String, String> bodyMap = new HashMap<>();
}
