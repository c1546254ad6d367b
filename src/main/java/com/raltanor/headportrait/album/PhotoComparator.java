package com.raltanor.headportrait.album;

import java.io.File;
import java.util.Comparator;

/**
 * The album's photos, the newest saved first.
 */
public class PhotoComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return Long.compare(new File(((Photo) o2).getPath()).lastModified(), new File(((Photo) o1).getPath()).lastModified());
    }
}
