package com.raltanor.headportrait.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an image file that lies in a package's folder on the phone.
 */
public class BitmapLoader {

    public InputStream openStream(String path, String fileName) throws IOException {
        return new FileInputStream(new File(path, fileName));
    }
}
