/*
 * Carries a server status code and description through plain getters and setters; the code
 * defaults to 0 and the description to null until set.
 */
package com.raltanor.headportrait.community.bean;

public class CommunityServerResponseBean {
    private int StatusCode;
    private String Description;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
