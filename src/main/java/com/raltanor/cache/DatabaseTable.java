package com.raltanor.cache;

/**
 * One table of an app database: created on first use, then read and written through these calls.
 */
public interface DatabaseTable {
    void create();

    long insert(Object... values);

    Object query(Object condition);

    void update(Object value);

    void delete(Object condition);

    String getTableName();
}
