/*
 * Declares two nested enums of named constants, one listing jump destinations ending in NOTHING
 * and one listing ways of entering a community.
 */
package com.raltanor.headportrait.start.sutils;

public class NotificationJump {
    public enum JumpType {
        H5, PRODUCT_LIST, PRODUCT_DETAIL, ACTIVITY_LIST, ACTIVITY_DETAIL, ACTIVITY_RANK, RATING, COMIC, EMOTICON, NOTHING
    }

    public enum EnterCommunity {
        EnterContent, EnterFinishContent, EnterTopic, EnterDirectly
    }

}
