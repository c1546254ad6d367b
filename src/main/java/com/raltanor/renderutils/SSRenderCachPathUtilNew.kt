/*
 * Builds the same cache names as SSRenderCachPathUtil, with the same suffixes. The difference is
 * that buildCachePath also ends each name with a version number, so names for different versions
 * of one resource differ. getThumbnailName and appendShapeSuffix take no version.
 */
package com.raltanor.renderutils

import java.util.Locale

object SSRenderCachPathUtilNew {
    /**
     * 形象后缀
     */
    private const val shapeSuffix = "s"

    /**
     * 文案后缀
     */
    private const val textSuffix = "t"

    /**
     * 天气后缀
     */
    private const val widthSuffix = "w"

    /**
     * 水印后缀
     */
    private const val watermarkSuffix = "wm"

    /**
     * 无背景后缀
     */
    private const val noBackgroundSuffix = "nobg"
    /**
     * 获取缩略图文件名称
     */
    fun getThumbnailName(resVersionName: String): String {
        // Carries no version, so the thumbnail name stays the same across versions.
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
        haveNoBg: Boolean,
        version: Int
    ): String {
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
        // The Int is appended in decimal after all suffixes. "r1" with only isShape set, haveNoBg
        // true and version 3 gives "r1s3".
        cachePath += version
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
}
