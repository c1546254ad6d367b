/*
 * Plain data holder for a photo's id, full URL and thumbnail URL.
 */
package com.raltanor.mshare.enties;

public class PhotoInfo {
    public String id;
    public String url;
    public String thumbnailUrl;
}
