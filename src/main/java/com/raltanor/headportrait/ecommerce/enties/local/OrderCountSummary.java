/*
 * Holds a status code and four order counts (awaiting payment, sending, receipt and comment) in
 * private fields behind plain getters and setters; no total is computed here.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderCountSummary {

    /**
     * The field names start with capitals and the setter parameters are lower case, so the
     * assignments need no this prefix.
     */
    private int StatusCode;
    private int WaitPayCount;
    private int WaitSend;
    private int WaitReceive;
    private int WaitComment;

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public int getWaitPayCount() {
        return WaitPayCount;
    }

    public void setWaitPayCount(int waitPayCount) {
        WaitPayCount = waitPayCount;
    }

    public int getWaitSend() {
        return WaitSend;
    }

    public void setWaitSend(int waitSend) {
        WaitSend = waitSend;
    }

    public int getWaitReceive() {
        return WaitReceive;
    }

    public void setWaitReceive(int waitReceive) {
        WaitReceive = waitReceive;
    }

    public int getWaitComment() {
        return WaitComment;
    }

    public void setWaitComment(int waitComment) {
        WaitComment = waitComment;
    }
}
