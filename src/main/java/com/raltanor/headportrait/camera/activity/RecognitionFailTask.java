/*
 * Runnable that closes the adjust screen and reports failed avatar recognition through a black
 * toast.
 */
package com.raltanor.headportrait.camera.activity;

import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;

class RecognitionFailTask implements Runnable {

    /**
     * Must be assigned before run is called, since run dereferences it directly.
     */
    AdjustActivity activity;

    @Override
    public void run() {
        activity.finish();
        new SystemBlackToast(activity, activity.getString(R.string.avatar_recognition_fail));
    }
}
