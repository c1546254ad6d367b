/*
 * Holds one fixed upload endpoint address in a private static field.
 */
package com.raltanor.headportrait.utils;

public class PostBase64ImageUtil {
	private static String uploadUrl = "http://203.0.113.10:8088/SavePictures.aspx";
}
