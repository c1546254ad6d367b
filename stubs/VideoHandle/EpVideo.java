// Stand-in for EpMedia (VideoHandle.*, Jni.*), an ffmpeg wrapper served only from JitPack.
// A video file to be edited.
package VideoHandle;

public class EpVideo {
    private final String videoPath;

    public EpVideo(String videoPath) { this.videoPath = videoPath; }

    public String getVideoPath() { return videoPath; }
}
