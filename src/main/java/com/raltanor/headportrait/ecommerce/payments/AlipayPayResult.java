package com.raltanor.headportrait.ecommerce.payments;

import android.text.TextUtils;

/**
 * Alipay's pay result text, "resultStatus={9000};memo={...};result={...}", taken apart.
 */
public class AlipayPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /** The text shown for the outcome (Alipay's memo). */
    public String getResultMessage() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
