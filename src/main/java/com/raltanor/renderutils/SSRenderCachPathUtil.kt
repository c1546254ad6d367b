/*
 * Derives cache file names from a resource version name by appending fixed suffix strings.
 * buildCachePath appends one suffix per flag in a set order, appendShapeSuffix handles the shape
 * flag alone, and getThumbnailName adds "_thum". The get wrappers below only forward to these
 * three, so the two wrappers of each pair return the same string for the same input.
 */
package com.raltanor.renderutils

import java.util.Locale

object SSRenderCachPathUtil {
    /**
     * 形象后缀
     */
    private  const val shapeSuffix = "s"

    /**
     * 文案后缀
     */
    private  const val textSuffix = "t"

    /**
     * 天气后缀
     */
    private  const val widthSuffix = "w"

    /**
     * 水印后缀
     */
    private  const val watermarkSuffix = "wm"

    /**
     * 无背景后缀
     */
    private  const val noBackgroundSuffix = "nobg"
    /**
     * 获取缩略图文件名称
     */
    fun getThumbnailName(resVersionName: String): String {
        // Pinning Locale.US keeps the format independent of the device locale; "abc" gives
        // "abc_thum".
        return String.format(Locale.US, "%s_thum", resVersionName)
    }

    /**
     * 构建缓存路径后缀
     *
     * @param resVersionName  资源名称
     * @param isShape         是否有形象
     * @param isText          是否有文字
     * @param isWidth         是否有天气
     * @param isWatermark     是否有水印
     * @param haveNoBg        是否有背景
     */
    fun buildCachePath(
            resVersionName: String,
            isShape: Boolean,
            isText: Boolean,
            isWidth: Boolean,
            isWatermark: Boolean,
            haveNoBg: Boolean
    ): String {
        // Suffixes are joined with no separator in the order s, t, w, wm, nobg, and nobg is added
        // only when haveNoBg is false. "r1" with shape and watermark set and haveNoBg true gives
        // "r1swm".
        var cachePath = resVersionName
        if (isShape)
            cachePath += shapeSuffix
        if (isText)
            cachePath += textSuffix
        if (isWidth)
            cachePath += widthSuffix
        if (isWatermark)
            cachePath += watermarkSuffix
        if (!haveNoBg)
            cachePath += noBackgroundSuffix
        return cachePath
    }

    /**
     * 根据 isShape 追加形象后缀
     */
    fun appendShapeSuffix(resVersionName: String, isShape: Boolean): String {
        var resVersionName = resVersionName
        if (isShape)
            resVersionName += shapeSuffix
        return resVersionName
    }

    // The names the share screens look the cached renders up by.
    fun getCachePath(resVersionName: String, isShape: Boolean, isText: Boolean, isWidth: Boolean, isWatermark: Boolean, haveNoBg: Boolean) =
            buildCachePath(resVersionName, isShape, isText, isWidth, isWatermark, haveNoBg)

    /**
     * Returns the same name as getCachePath for the same arguments.
     */
    fun getVideoCachePath(resVersionName: String, isShape: Boolean, isText: Boolean, isWidth: Boolean, isWatermark: Boolean, haveNoBg: Boolean) =
            buildCachePath(resVersionName, isShape, isText, isWidth, isWatermark, haveNoBg)

    fun getPreviewCachePath(resVersionName: String) = getThumbnailName(resVersionName)

    fun getThumbCachePath(resVersionName: String) = getThumbnailName(resVersionName)

    /**
     * "r1" with isShape set gives "r1s"; without it, the name is returned unchanged.
     */
    fun getResourceFileName(resVersionName: String, isShape: Boolean) = appendShapeSuffix(resVersionName, isShape)
}
