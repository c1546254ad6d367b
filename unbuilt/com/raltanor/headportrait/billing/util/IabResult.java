package com.raltanor.headportrait.billing.util;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get the message by calling
 * {@link #getMessage()}. You can also inquire whether a result is a
 * success by calling {@link #isSuccess()}.
 */
public class IabResult {
    int responseCode;
    String message;

    public IabResult(int response, String message) {
        responseCode = response;
        // A blank message falls back to the response description. Otherwise the description is
        // appended, as in "timeout (response: <description>)".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        }
        else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    public String getMessage() { return message; }
    /**
     * Only response code 0 counts as success.
     */
    public boolean isSuccess() { return responseCode == 0; }
    @Override
    public String toString() { return "IabResult: " + getMessage(); }
}
