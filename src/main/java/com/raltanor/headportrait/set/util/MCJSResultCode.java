package com.raltanor.headportrait.set.util;

/**
 * Named integer result codes for general results, login types, title clicks and payment errors.
 */
public class MCJSResultCode {
	public static final int RESULT_OK = 1;

	public static final int RESULT_UNLOGIN = 0;

	/**
	 * 其他错误
	 */
	public static final int RESULT_OTHER_ERROR = -256;

	public static final int RESULT_LOGIN_TYPE_USER = 5;

	public static final int RESULT_LOGIN_TYPE_VISIT = 6;

	/**
	 * In the title click codes, the high hex digit is the title number and the low digit is 1 for
	 * image or 2 for text.
	 */
	public static final int RESULT_TITLE_ONE_IMAGE_CLICK = 0x0011;

	public static final int RESULT_TITLE_ONE_TEXT_CLICK = 0x0012;

	public static final int RESULT_TITLE_TWO_IMAGE_CLICK = 0x0021;

	public static final int RESULT_TITLE_TWO_TEXT_CLICK = 0x0022;

	/**
	 * 支付类
	 */
	public static final int PAYMENT_UNSUPORT = -4097;
	/**
	 * params errors
	 */
	public static final int PAYMENT_BADPARAMS = -4098;
}
