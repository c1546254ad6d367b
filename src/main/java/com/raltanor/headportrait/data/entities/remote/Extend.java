/*
 * Holds an icon value; the empty constructor leaves ICO null.
 */
package com.raltanor.headportrait.data.entities.remote;

public class Extend {
    public String ICO;

    public Extend() {

    }
}
