/*
 * Orders AlbumResourceMessage items by name in descending string order, so "9" comes before "10"
 * and "b" before "a"; both arguments must be that type.
 */
package com.raltanor.headportrait.album;

import java.util.Comparator;

public class AlbumComparator implements Comparator {

    @Override
    public int compare(Object o, Object o1) {
        return compareByName((AlbumResourceMessage) o, (AlbumResourceMessage) o1);
    }

    public int compareByName(AlbumResourceMessage p1, AlbumResourceMessage p2) {
        return -p1.getName().compareTo(p2.getName());
    }
}
