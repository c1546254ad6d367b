package com.raltanor.headportrait.share.util;

/**
 * Declaration order fixes ordinal() and the order of values().
 */
public enum ShareType {
	SHARE_TEXT, SHARE_MOV,
	SHARE_LINK, SHARE_IMAGE,
	SHARE_GIF, SHARE_FB_STORY
}
