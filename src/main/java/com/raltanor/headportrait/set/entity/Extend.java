/*
 * Mutable holder for a third-party login's id, platform version, token and token secret;
 * LoginInfoBean keeps one instance and swaps it through setExtend.
 */
package com.raltanor.headportrait.set.entity;

public class Extend {
    /**
     * All four fields are public, so direct field access and the accessors read and write the same
     * state.
     */
    public String id;
    public String PlatformVersion;
    public String Token;
    public String TokenSecret;

    public String getId() {
        return id;
    }

    public String getPlatformVersion() {
        return PlatformVersion;
    }

    public String getToken() {
        return Token;
    }

    public String getTokenSecret() {
        return TokenSecret;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatformVersion(String platformVersion) {
        PlatformVersion = platformVersion;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setTokenSecret(String tokenSecret) {
        TokenSecret = tokenSecret;
    }
}
