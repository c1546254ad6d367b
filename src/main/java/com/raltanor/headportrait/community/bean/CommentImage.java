/*
 * Plain holder of two public strings, an image type and a path, used as the element of
 * TimeLineContentBean.CommentImages.
 */
package com.raltanor.headportrait.community.bean;

public class CommentImage {
    public String ImageType;
    public String ImagePath;
}
