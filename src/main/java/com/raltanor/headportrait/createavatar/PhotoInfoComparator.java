/*
 * Orders photos newest first by the last-modified time of the file at each thumbnailUrl. Missing
 * files report zero, so they sort after existing ones.
 */
package com.raltanor.headportrait.createavatar;

import com.raltanor.mshare.enties.PhotoInfo;

import java.io.File;
import java.util.Comparator;

public class PhotoInfoComparator implements Comparator<PhotoInfo>{
    @Override
    public int compare(PhotoInfo lhs, PhotoInfo rhs) {
        File lhsFile = new File(lhs.thumbnailUrl);
        File rhsFile = new File(rhs.thumbnailUrl);
        // The comparison is reversed: an older lhs returns 1, which places it after rhs.
        if (lhsFile.lastModified() < rhsFile.lastModified()) {
            return 1;
        } else if (lhsFile.lastModified() > rhsFile.lastModified()) {
            return -1;
        } else {
            return 0;
        }
    }
}
