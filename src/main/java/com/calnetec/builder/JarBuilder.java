package com.calnetec.builder;

import com.calnetec.jar.PhotoComparator;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Builds the task that packs the photos a comparator lists, in its order, into one jar file
 * (photos.jar) beside them.
 */
public class JarBuilder {

    public static final String JAR_NAME = "photos.jar";

    public Runnable build(final PhotoComparator comparator) {
        return new Runnable() {
            @Override
            public void run() {
                File[] photos = comparator.photos();
                if (photos.length == 0) {
                    return;
                }
                File jar = new File(photos[0].getParentFile(), JAR_NAME);
                try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
                    for (File photo : photos) {
                        if (photo.getName().equals(JAR_NAME)) {
                            continue;
                        }
                        out.putNextEntry(new JarEntry(photo.getName()));
                        out.write(Files.readAllBytes(photo.toPath()));
                        out.closeEntry();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    jar.delete();
                }
            }
        };
    }
}
