package com.raltanor.headportrait.changebody;

import java.io.File;

/**
 * Told when an exported animation file is written, or when the export fails.
 */
public interface OnAnimFileSavedCallback {
    void onSaved(File file);

    void onFailed();

    /** Nothing was exported (the page was already exported, or shows another comic by now). */
    default void onFinish() {
        onFailed();
    }
}
