package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager

// Share listener created inside ShareCartoonActivity; it keeps a reference to that activity.
class ShareViewInfoEmotionListener(
        internal val activity: ShareCartoonActivity
) : ShareManager.OnShareManagerListener() {

    companion object {
        // Returns the listener's activity only while the flag value is negative, otherwise null.
        @JvmStatic
        fun activityOf(listener: Any?): ShareCartoonActivity? {
            // When the flag is negative, listener must be a non-null ShareViewInfoEmotionListener,
            // or the cast throws.
            return if (OpaqueFlags.current() < 0) (listener as ShareViewInfoEmotionListener).activity else null
        }
    }
}
