// Stand-in for EpMedia (VideoHandle.*, Jni.*), an ffmpeg wrapper served only from JitPack.
// Runs an ffmpeg command line. No served package turns a video into a GIF (the only command the callers run),
// so the command reports onFailure.
package Jni;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {
    public static void exec(String[] cmds, long duration, OnEditorListener listener) {
        listener.onFailure();
    }
}
