package com.raltanor.headportrait.search.model;

/**
 * One key and value of a small cache (DataManager.getCache).
 */
public class CacheRecord {

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
