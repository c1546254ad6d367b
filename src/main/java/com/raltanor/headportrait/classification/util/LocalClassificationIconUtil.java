/*
 * Lazily fills and returns a shared static map that pairs keyIds[i] with idIds[i].
 */
package com.raltanor.headportrait.classification.util;

import java.util.HashMap;
import java.util.Map;

public class LocalClassificationIconUtil {

    private static Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>();

    private static int[] idIds = new int[]{};

    private static int[] keyIds = new int[]{};

    public static Map<Integer, Integer> getIconMap() {
        if (iconMap == null) {
            iconMap = new HashMap<Integer, Integer>();
        }
        if (iconMap.size() == 0) {
            // Fills only while the map is empty; with both arrays empty it stays empty and this
            // check runs on every call. idIds must be at least as long as keyIds.
            for (int index = 0; index < keyIds.length; index++) {
                iconMap.put(keyIds[index], idIds[index]);
            }
        }
        return iconMap;
    }

}
