// Stand-in for EpMedia (VideoHandle.*, Jni.*), an ffmpeg wrapper served only from JitPack.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    default void onProgress(float progress) {}
}
