/*
 * Holds a resource ID with a list of head IDs and a list of mFacePPs strings, all initialised
 * empty.
 */
package com.raltanor.headportrait.set.util.model;

import java.util.ArrayList;
import java.util.List;

public class ComicHeads {
    public String mResID = "";
    public ArrayList<String> mHeadUIDs = new ArrayList<>();
    public List<String> mFacePPs = new ArrayList<>();
}
