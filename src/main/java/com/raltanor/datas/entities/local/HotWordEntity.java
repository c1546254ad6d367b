/*
 * A hot word as an id and text pair.
 */
package com.raltanor.datas.entities.local;

public class HotWordEntity {
    public int id;
    public String content;
}
