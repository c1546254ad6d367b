package com.raltanor.headportrait.share.community;

/**
 * The community's special shares, which a share view is told about before it shares (the personal
 * center's invitation to authenticate). Written from its callers.
 */
public class CommunitySpecificShared {

    public enum CommunitySpecificType {
        INVITE_AUTHENTICATION
    }
}
