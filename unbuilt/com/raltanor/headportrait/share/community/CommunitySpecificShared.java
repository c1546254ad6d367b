package com.raltanor.headportrait.share.community;

/**
 * Shares made from a particular community page; the pages that have one.
 */
public class CommunitySpecificShared {

    public enum CommunitySpecificType {
        INVITE_AUTHENTICATION
    }
}
