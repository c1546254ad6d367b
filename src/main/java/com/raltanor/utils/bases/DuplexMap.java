package com.raltanor.utils.bases;

import java.util.HashMap;
import java.util.Map;

/**
 * A map that is also read backwards: each value is put with its key, and getbyValue gives the key
 * a value was put with (null for a value never put).
 */
public class DuplexMap<K, V> {
    private final Map<K, V> byKey = new HashMap<>();
    private final Map<V, K> byValue = new HashMap<>();

    public void put(K key, V value) {
        byKey.put(key, value);
        byValue.put(value, key);
    }

    public K getbyValue(V value) {
        return byValue.get(value);
    }
}
