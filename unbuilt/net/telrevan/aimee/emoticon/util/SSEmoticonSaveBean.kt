/*
 * Holds the state of one emoticon save: source, output and thumbnail paths, saved and compressed
 * flags, and an optional listener. Callers fill it in through the setters and then fire
 * notifySaveSuccess or notifySaveFailed. Nothing in the class ties the flags to those
 * notifications.
 */
package net.telrevan.aimee.emoticon.util

/**
 * 处理表情保存后的数据
 */
class SSEmoticonSaveBean {
    /**
     * All three paths start as null and stay null until a setter runs, so every getter can return
     * null.
     */
    private var filePath: String? = null
    private var outputPath: String? = null
    private var thumbnailPath: String? = null
    /**
     * Both flags default to false and change only through setSaved and setCompressed.
     */
    private var saved = false
    private var compressed = false
    private var listener: SSEmoticonSaveFormatUtil.PlatformSaveListener? = null

    fun setFilePath(filePath: String) {
        this.filePath = filePath
    }

    fun setOutputPath(outputPath: String) {
        this.outputPath = outputPath
    }


    fun getThumbnailPath(): String? {
        return thumbnailPath
    }

    fun getFilePath(): String? {
        return filePath
    }

    fun getOutputPath(): String? {
        return outputPath
    }

    fun isSaved(): Boolean {
        return saved
    }

    fun isCompressed(): Boolean {
        return compressed
    }

    ///通知保存失败
    fun notifySaveFailed() {
        // With no listener set, or after setListener(null), both notify methods do nothing.
        listener?.apply {
            saveFail()
        }
    }

    ///通知保存成功
    fun notifySaveSuccess() {
        listener?.apply {
            saveSuccess()
        }
    }

    fun setListener(listener: SSEmoticonSaveFormatUtil.PlatformSaveListener?) {
        this.listener = listener
    }

    fun setThumbnailPath(thumbnailPath: String?) {
        this.thumbnailPath = thumbnailPath
    }

    /**
     * Unlike setFilePath, this setter accepts null, so it can clear a stored path.
     */
    fun setFilePathOrNull(filePath: String?) {
        this.filePath = filePath
    }

    fun setSaved(saved: Boolean) {
        this.saved = saved
    }

    fun setCompressed(compressed: Boolean) {
        this.compressed = compressed
    }
}
