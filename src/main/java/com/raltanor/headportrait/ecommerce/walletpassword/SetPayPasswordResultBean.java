/*
 * Holds a response code, with enum values for SUCCESS as 0 and VERIFY_CODE_ERROR.
 */
package com.raltanor.headportrait.ecommerce.walletpassword;

public class SetPayPasswordResultBean {
	public int code;

	public enum CODEMESSAGE {
		SUCCESS(0),
		VERIFY_CODE_ERROR(113016);

		private int code;

		CODEMESSAGE(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
