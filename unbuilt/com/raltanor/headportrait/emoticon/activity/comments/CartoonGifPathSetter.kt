package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity

// Passes a GIF cartoon path to the share activity when a status check returns a negative value.
object CartoonGifPathSetter {

    /**
     * Callable from Java without INSTANCE.
     */
    @JvmStatic
    fun applyGifCartoonPath(activity: Any?, path: Any?) {
        // Only on a negative status: a non-CartoonShareActivity or non-String path throws
        // ClassCastException.
        if (CartoonPathState.gifPathStatus() < 0) {
            (activity as CartoonShareActivity).setGifCartoonPath(path as String?)
        }
    }
}
