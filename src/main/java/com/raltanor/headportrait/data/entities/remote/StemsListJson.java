/*
 * A tree node that nests child stems and holds leaves, so the tree can be any depth.
 */
package com.raltanor.headportrait.data.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class StemsListJson {
    public int tid;
    public List<StemsListJson> StemsList = new ArrayList<>();
    public List<LeafList> LeafList = new ArrayList<>();
}
