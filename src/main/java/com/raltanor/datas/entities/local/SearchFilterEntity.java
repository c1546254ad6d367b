/*
 * A search filter as an id and text pair.
 */
package com.raltanor.datas.entities.local;

public class SearchFilterEntity {
    public int id;
    public String content;
}
