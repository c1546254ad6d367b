/*
 * An empty class with no fields or methods.
 */
package com.raltanor.mshare.fb_album_enties;

public class PhotoInfo {
}
