/*
 * Element of Value's Post list: post uid, thumbnail and image type, with gifType and jpgType
 * preset to gif and jpg.
 */
package com.raltanor.headportrait.community.jacksonbean.recommend;

/**
 * Description:作品信息,这里有原图信息和 缩略图信息 <br/>
 */
public class Post {
    public String PostUid;
    public String ThumbnailImage;
    public String ImageType;
    /**
     * gif图片的类型
     */
    public String gifType = "gif";
    /**
     * jpg图片的类型
     */
    public String jpgType = "jpg";
}
