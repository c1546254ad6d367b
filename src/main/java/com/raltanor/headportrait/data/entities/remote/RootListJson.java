/*
 * Top of a tips tree: root stems and root-level leaves, both starting empty.
 */
package com.raltanor.headportrait.data.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class RootListJson {
    public List<StemsListJson> StemsListJson = new ArrayList<>();
    public List<LeafList> LeafList = new ArrayList<>();
}
