// Stand-in for LinkedME deep links (com.microquation.linkedme), which no registry serves. Its link service is not
// here, so creating a short link reports an error.
package com.microquation.linkedme.android.log;

public class LMErrorCode {
    public static final int ERR_LINKEDME_NOT_AVAILABLE = -113;
    private final String message;
    private final int code;

    public LMErrorCode(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() { return message; }

    public int getErrorCode() { return code; }
}
