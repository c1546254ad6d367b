/*
 * Maps avatar attachment category names to integer type ids in a public static map filled once
 * when the class loads.
 */
package com.raltanor.headportrait.aa_avator_sync;

import java.util.HashMap;
import java.util.Map;

public class AttachmentType {
    public static final Map<String, Integer> typeIds = new HashMap<>();

    static {
        typeIds.put("accessories", 1);
        typeIds.put("beard", 2);
        typeIds.put("earring", 3);
        typeIds.put("expression", 4);
        typeIds.put("eyes", 5);
        typeIds.put("eyebows", 6);
        typeIds.put("face", 7);
        typeIds.put("glasses", 8);
        // No name maps to 9.
        typeIds.put("hair", 10);
        typeIds.put("cheek", 11);
        typeIds.put("blusher", 12);
    }
}
