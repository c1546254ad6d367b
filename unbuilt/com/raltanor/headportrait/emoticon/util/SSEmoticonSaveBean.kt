package com.raltanor.headportrait.emoticon.util

/**
 * Holds the paths and flags for one save. The listener is optional, so both notify methods do
 * nothing when none has been set.
 */
class SSEmoticonSaveBean {
    var imagePath: String? = null
        private set
    var videoPath: String? = null
        private set
    var name: String? = null
    private var keepOriginal = false
    private var isAnimated = false
    private var saveListener: SSEmoticonSaveFormatUtil.PlatformSaveListener? = null
    fun notifySaveFailed() {
        saveListener?.saveFail()
    }

    fun updateImagePath(path: String) {
        imagePath = path
    }

    fun notifySaveSucceeded() {
        saveListener?.saveSuccess()
    }

    fun updateVideoPath(path: String) {
        videoPath = path
    }

    fun updateSaveListener(saveListener: SSEmoticonSaveFormatUtil.PlatformSaveListener?) {
        this.saveListener = saveListener
    }

    /**
     * Unlike updateImagePath, this accepts null and so can clear the path.
     */
    fun assignImagePath(imagePath: String?) {
        this.imagePath = imagePath
    }

    fun updateKeepOriginal(keepOriginal: Boolean) {
        this.keepOriginal = keepOriginal
    }

    fun updateAnimated(isAnimated: Boolean) {
        this.isAnimated = isAnimated
    }
}
