package com.raltanor.headportrait.billing.util;

/**
 * Exception thrown when encountering an invalid Base64 input character.
 */
public class Base64DecoderException extends Exception {
    /**
     * This is a checked exception, so decoder callers must catch or declare it.
     */
    public Base64DecoderException() {
        super();
    }

    public Base64DecoderException(String s) {
        super(s);
    }
}
