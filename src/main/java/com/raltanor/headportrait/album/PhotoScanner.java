package com.raltanor.headportrait.album;

import com.raltanor.headportrait.utils.AppStrings;

import java.io.File;
import java.io.IOException;

/**
 * Fills the album's photo list with the pictures saved in the album's folder (AppStrings.rootPath),
 * and deletes the album's files.
 */
public class PhotoScanner {

    public PhotoScanner(PortfolioActivity activity) {
        File[] files = AppStrings.rootPath == null ? null : new File(AppStrings.rootPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                Photo photo = new Photo();
                photo.setPath(file.getAbsolutePath());
                PortfolioActivity.photoList.add(photo);
            }
        }
    }

    public static void deleteFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + path);
        }
    }
}
