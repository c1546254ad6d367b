/*
 * Holds a list of MultiImageProcessInfo plus a Linkage value, -1 by default; Comics.multiStr has
 * this shape.
 */
package com.raltanor.headportrait.set.util.model;

import java.util.ArrayList;
import java.util.List;

public class MultiComics {

    public List<MultiImageProcessInfo> MultiComics = new ArrayList<>();
    public int Linkage = -1;
}
