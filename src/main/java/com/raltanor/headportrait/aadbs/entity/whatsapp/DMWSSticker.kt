/*
 * Holds one sticker's file name, emoji and image URL, each defaulting to empty.
 */
package com.raltanor.headportrait.aadbs.entity.whatsapp

class DMWSSticker {
    /**
     * 贴纸表情名称
     */
    var stickerFileName: String = ""

    /**
     * 贴纸表情emoji
     */
    var stickerEmoji: String = ""

    /**
     * 贴纸图片地址
     */
    var stickerImageUrl: String = ""
}
