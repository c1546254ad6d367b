package com.telriro.ads;

/**
 * Stand-in for the premium helper SDK's load error (not served by any registry).
 */
public class PhLoadAdError {
    public static final int NO_FILL = 3;
    private final int code;
    private final String message;

    public PhLoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
