/*
 * Turns an ordered name-to-value map into one string and back. The string is the keys joined by
 * ",_,", then ",MAP,", then the values in the same order, with null values written as "NULL".
 * getHasPos lists the keys whose value is set.
 */
package com.raltanor.headportrait.changebody.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

public class AttachmentStoreItem {
    /**
     * Insertion order is what lets toString write the i-th key and the i-th value in matching
     * positions.
     */
    public LinkedHashMap<String, String> attaches = new LinkedHashMap<>();

    private static final String Split_PIX = ",_,";
    private static final String MAP_PIX = ",MAP,";

    @Override
    public String toString() {
        StringBuffer keyStr = new StringBuffer();
        Set set = attaches.keySet();
        int index = 0;
        Object[] keys = set.toArray();
        for (Object tmp : keys) {
            keyStr.append(tmp);
            if (index < keys.length - 1)
                keyStr.append(Split_PIX);
            index++;
        }
        StringBuffer valueStr = new StringBuffer();
        Collection values = attaches.values();
        index = 0;
        for (Object tmp : values) {
            String att = (String) tmp;
            if (att == null)
                att = "NULL";
            valueStr.append(att);
            if (index < values.size() - 1)
                valueStr.append(Split_PIX);
            index++;
        }
        return keyStr.toString() + MAP_PIX + valueStr.toString();
    }

    public static AttachmentStoreItem FromString(String mapStr) {
        AttachmentStoreItem result = new AttachmentStoreItem();
        try {
            // split takes a regex, but neither separator holds special characters. An empty map
            // serializes to ",MAP,", which splits into zero pieces and returns the empty result; a
            // string without ",MAP," throws on items[1] and is caught below.
            String[] items = mapStr.split(MAP_PIX);
            if (items == null || items.length == 0)
                return result;
            String keyStr = items[0];
            String valueStr = items[1];
            ArrayList<String> keySet = new ArrayList<>();
            String[] keys = keyStr.split(Split_PIX);
            for (String tmp : keys)
                keySet.add(tmp);
            ArrayList<String> valueSet = new ArrayList<>();
            String[] atts = valueStr.split(Split_PIX);
            for (String tmp : atts) {
                valueSet.add(tmp);
            }
            // Pairs keys and values by position; fewer values than keys makes get(i) throw,
            // leaving the pairs already put, while extra values are ignored.
            for (int i = 0; i < keySet.size(); i++) {
                // Reverses toString's null marker, e.g. "hat,_,glass,MAP,a.png,_,NULL" restores
                // hat to a.png and glass to null.
                if (valueSet.get(i).equals("NULL")) {
                    result.attaches.put(keySet.get(i), null);
                    continue;
                }
                result.attaches.put(keySet.get(i), valueSet.get(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public ArrayList<String> getHasPos() {
        ArrayList<String> result = new ArrayList<>();
        for (String key : attaches.keySet()) {
            if (attaches.get(key) != null)
                result.add(key);
        }
        // "face" is always appended last, even when the map is empty or already holds that key.
        result.add("face");
        return result;
    }
}
