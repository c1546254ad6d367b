/*
 * An empty class with no fields, separate from the populated enties AlbumPlatformBean.
 */
package com.raltanor.mshare.fb_album_enties;

public class AlbumPlatformBean {
}
