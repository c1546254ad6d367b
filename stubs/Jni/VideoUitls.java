// Stand-in for EpMedia (VideoHandle.*, Jni.*), an ffmpeg wrapper served only from JitPack.
// getDuration: a video's length in microseconds, read through Android.
package Jni;

import android.media.MediaMetadataRetriever;

public class VideoUitls {
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : Long.parseLong(millis) * 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
