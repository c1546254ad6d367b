package com.raltanor.headportrait.goods;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.headportrait.utils.DeviceUtil;
import com.raltanor.networks.BaseRequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The product pictures kept on the phone under DeviceUtil.imagePath: a picture is fetched once and
 * read from its file after that.
 */
public class ImageCache {

    /** The file the picture of this address is kept in. */
    public File fileOf(String url) {
        return new File(DeviceUtil.imagePath, DeviceUtil.getFileName(url));
    }

    /** The picture of this address, fetched and kept first if it is not on the phone; null if it can't be had. */
    public Bitmap get(String url) {
        File file = fileOf(url);
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(BaseRequestUtil.serverUrl(url)).openStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
                return null;
            }
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
