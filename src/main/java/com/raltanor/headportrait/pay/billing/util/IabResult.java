package com.raltanor.headportrait.pay.billing.util;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getCode()} and {@link #getMessage()}, respectively. You
 * can also inquire whether a result is a success by
 * calling {@link #isSuccess()}.
 */
public class IabResult {
	int code;
	String message;

	public IabResult(int code, String message) {
		this.code = code;
		if (message == null || message.trim().length() == 0) {
			this.message = IabHelper.getResponseDesc(code);
		} else {
			this.message = message + " (response: " + IabHelper.getResponseDesc(code) + ")";
		}
	}

	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}

	public boolean isSuccess() {
		return code == 0;
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
}
