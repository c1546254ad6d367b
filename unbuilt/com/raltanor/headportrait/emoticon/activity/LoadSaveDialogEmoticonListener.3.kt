package com.raltanor.headportrait.emoticon.activity

import com.raltanor.renderutils.SSRenderUtil

// Render listener that keeps a reference to the EmotionShareActivity that created it.
class LoadSaveDialogEmoticonListener : SSRenderUtil.SSRenderUtilListener {
    companion object {
        // Reads the owning activity back from a listener object.
        @JvmStatic
        fun getActivity(activity: Any?): EmotionShareActivity? {
            if (EmoticonCache.count() >= 0) {
                // Unchecked cast: a null argument or any other type throws instead of returning
                // null.
                return (activity as LoadSaveDialogEmoticonListener).activity
            } else {
                return null
            }
        }
    }
    /**
     * May be null, so callers of getActivity must handle null.
     */
    val activity: EmotionShareActivity?
    constructor(activity: EmotionShareActivity?) {
        this.activity = activity
    }
}
