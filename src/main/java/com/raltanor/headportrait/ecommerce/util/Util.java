/*
 * Helpers for MD5 hex strings and for recycling bitmaps.
 */
package com.raltanor.headportrait.ecommerce.util;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Util {

	public static String codeOnes = "11";
	public static String codeZeros = "00";

	/**
	 * Hashes the UTF-8 bytes to 32 uppercase hex digits; if MD5 is unavailable, the trace is
	 * printed and an empty string is returned.
	 */
	public static String md5Hex(String s) throws UnsupportedEncodingException {
		byte[] source = s.getBytes("UTF-8");
		StringBuffer str = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			byte temp[] = md.digest();

			for (int i = 0; i < temp.length; i++) {
				// Java bytes are signed, so -1 becomes 255, and values below 16 get a leading
				// zero: 10 prints as 0A.
				int value = temp[i];
				if (value < 0)
					value += 256;
				if (value < 16)
					str.append("0");
				str.append(Integer.toHexString(value).toUpperCase());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str.toString();
	}

	/**
	 * Appends the first half of the digest, usually giving 48 characters; if UTF-8 encoding fails,
	 * the input is returned unchanged.
	 */
	public static String md5Doubled(String s) {
		try {
			String ret = Util.md5Hex(s);
			ret += ret.substring(0, ret.length()/2);
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

	public static void recycleBitmap(Bitmap bitmap){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}

}
