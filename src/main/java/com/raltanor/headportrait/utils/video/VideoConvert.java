/*
 * Converts a GIF into an MP4 on a new background thread and reports progress, the output path or
 * an error to the listener on that thread. The converting flag lets only one conversion start at a
 * time per instance.
 */
package com.raltanor.headportrait.utils.video;

import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.Animation;

import java.io.File;

public class VideoConvert {
    private boolean converting = false;
    private boolean cancelled = false;

    public void cancel() {
        cancelled = true;
    }

    public interface ConvertListener {
        public void onProgress(float progress);
        public void onComplete(String path);
        public void onError();
    }

    public void convertGifToMp4(final String gifPath, final String id, final String name, final ConvertListener listener) {
        // A call made while busy returns silently, and its listener is never invoked.
        if(converting) {
            return;
        }
        converting = true;
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onProgress(0);
                    String destination = "TelreVan_" + name + ".mp4";
                    // For name cat, this gives rootDirPath + TelreVan_Emoticon/TelreVan_cat.mp4;
                    // the id argument is not used in the path.
                    String result = Util.rootDirPath + "TelreVan_Emoticon" + File.separator + destination;
                    Animation.GIF2MP4(gifPath, result, 25, 3);
                    // Cleared before the listener runs, so a callback can start the next
                    // conversion.
                    converting = false;
                    listener.onComplete(result);
                } catch (Exception e) {
                    converting = false;
                    e.printStackTrace();
                    listener.onError();
                }
            }
        }).start();
    }
}
