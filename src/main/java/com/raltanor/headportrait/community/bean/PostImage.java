/*
 * Holds an image type and path as public strings, used as the element of
 * TimeLineContentBean.PostImages.
 */
package com.raltanor.headportrait.community.bean;

public class PostImage {
    public String ImageType;
    public String ImagePath;
}
