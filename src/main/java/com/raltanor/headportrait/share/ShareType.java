/*
 * Lists the kinds of content a share can carry, from plain text to a Facebook story.
 */
package com.raltanor.headportrait.share;

/**
 * 分享数据类型枚举
 */
public enum ShareType {
    SHARE_TEXT,
    SHARE_MOV,
    SHARE_LINK,
    SHARE_IMAGE,
    SHARE_GIF,
    SHARE_FB_STORY
}
