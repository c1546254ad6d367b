// Stand-in for EpMedia (VideoHandle.*, Jni.*), an ffmpeg wrapper served only from JitPack.
// a is the short name callers use for onProgress.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    default void a(float progress) {}
}
