/*
 * A tree leaf: a type ID and its resource strings.
 */
package com.raltanor.headportrait.data.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class LeafList {
    public int tid;
    public List<String> Resources = new ArrayList<>();
}
