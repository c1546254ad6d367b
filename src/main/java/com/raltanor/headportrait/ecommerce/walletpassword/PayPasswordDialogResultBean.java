/*
 * Holds the server code for a pay password check, with the three values that PayPasswordDialog
 * branches on.
 */
package com.raltanor.headportrait.ecommerce.walletpassword;

public class PayPasswordDialogResultBean {
	public int code;

	public enum CODEMESSAGE {
		SUCCESS(0),
		NO_INIT_PASSWORD(113102),
		PASSWORD_ERROR(113002);

		private int code;

		CODEMESSAGE(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
