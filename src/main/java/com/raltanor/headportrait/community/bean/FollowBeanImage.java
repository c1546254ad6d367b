/*
 * Holds a single int resId and is the element type of FollowBean's image list.
 */
package com.raltanor.headportrait.community.bean;

public class FollowBeanImage {
    public int resId;
}
