package com.raltanor.headportrait.album;

import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.util.Arrays;

/**
 * Fills the older album's pending list with the pictures saved in the album's folder
 * (Util.savePath), newest first, before the album splits them into pages.
 */
public class AlbumDataLoader {

    public AlbumDataLoader() {
        File[] files = Util.savePath == null ? null : new File(Util.savePath).listFiles();
        if (files == null || AlbumActivity.pendingPhotos == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                Photo photo = new Photo();
                photo.setPath(file.getAbsolutePath());
                AlbumActivity.pendingPhotos.add(photo);
            }
        }
    }
}
