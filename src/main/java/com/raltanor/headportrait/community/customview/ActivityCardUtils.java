/*
 * Keeps fixed card sizes and a frame value, and builds thumbnail URLs: imageUrlForThum appends an
 * image-processing query to the path that asks for a width-limited resize, auto-orient, quality 80
 * and WebP output.
 */
package com.raltanor.headportrait.community.customview;

public class ActivityCardUtils {

    public static int pic_frame = 40;

    public static int MINIMUM_WIDTH = 294;
    public static int MINIMUM_HEIGHT = 416;

    public static int SMALL_WIDTH = 460;
    public static int SMALL_HEIGHT = 650;

    public static int MEDIUM_WIDTH = 630;
    public static int MEDIUM_HEIGHT = 890;

    public static int LARGE_WIDTH = 800;
    public static int LARGE_HEIGHT = 1130;

    /****** 第三方图片云text ******/
    public static String imageUrlForThum(String path,int width,int height) {
        return path+"?x-oss-process=image/resize,m_lfit,w_"+width+",limit_1/auto-orient,0/quality,q_80/format,webp";
    }
}
