/*
 * Holds a status code and a description, and each getter or setter reads or assigns its field
 * directly.
 */
package com.raltanor.headportrait.community.jacksonbean.deletepost;

/**
 * Result of deleting a post.
 */
public class DeletePostBean {
    /**
     * StatusCode is a String here, not a number, so it is compared as text with equals rather than
     * numerically.
     */
    public String StatusCode;

    public String getStatusCode() {
        return this.StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String Description;
}
