/*
 * Request body carrying theme ids in a list that starts empty.
 */
package com.raltanor.headportrait.emoticon.entitys.requestbean;

import java.util.ArrayList;
import java.util.List;

public class ResourceByThemeIds {
    public List<Integer> themeIds=new ArrayList<Integer>();
}
