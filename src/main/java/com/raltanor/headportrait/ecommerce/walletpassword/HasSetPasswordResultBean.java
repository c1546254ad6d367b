/*
 * Holds a response code, with an enum naming two known values: SUCCESS as 0 and NO_INIT_PASSWORD.
 */
package com.raltanor.headportrait.ecommerce.walletpassword;

public class HasSetPasswordResultBean{

    public int code;

    public enum CODEMESSAGE {
        SUCCESS(0),
        NO_INIT_PASSWORD(113102);

        private int code;

        CODEMESSAGE(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
