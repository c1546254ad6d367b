package com.raltanor.common.video;

import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.Animation;

public class VideoConvert {
    private boolean cancelled;
    private boolean converting;
    /**
     * @param input gif path
     * @param outDir out dir (unused)
     * @param name  TelreVan_+name.mp4
     * @param listener convert listener
     */
    public void convert(final String input, final String outDir, final String name, final ConvertListener listener) {
        if (converting) {
            return;
        }
        cancelled = false;
        converting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onProgress(0);
                    String mp4FileName = "TelreVan_" + name + ".mp4";
                    // Output goes to Util.telreVanDirPath, and outDir is never read. For example, name
                    // "abc" gives telreVanDirPath + "TelreVan_abc.mp4".
                    String path = Util.telreVanDirPath + mp4FileName;
                    Animation.GIF2MP4(input, path, 25,3);
                    // The input GIF is deleted after conversion, so callers must not reuse that
                    // path.
                    Util.deleteFileIfExists(input);
                    // Cleared before onComplete, so the listener can start another conversion from
                    // inside the callback.
                    converting=false;
                    listener.onComplete(path);
                } catch (Exception e) {
                    converting=false;
                    e.printStackTrace();
                    listener.onError();
                }
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }


    public interface ConvertListener{
        void onProgress(float progress);
        void onComplete(String url);
        void onError();
    }
}
