/*
 * Declares no fields or methods; FollowBean uses it as its comment list element type.
 */
package com.raltanor.headportrait.community.bean;

public class FollowCommentBean {
}
