/*
 * Plain data for one picture: its index, title, remote URL and local path.
 */
package com.raltanor.headportrait.ecommerce.im.customview.showpiclist;

public class ImageListBean {
    public int index;
    public String title;
    public String url;
    public String localPath;
}
