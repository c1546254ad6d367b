// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves in a version that holds
// both the old and the new API the code calls. Ads are not rebuilt: every load reports "no fill".
package com.google.android.gms.ads;

public class AdError {
    public static final String DOMAIN = "com.google.android.gms.ads";
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    public String getDomain() { return domain; }

    @Override
    public String toString() { return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}"; }
}
