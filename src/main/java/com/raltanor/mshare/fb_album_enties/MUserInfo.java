/*
 * An empty class, distinct from the populated MUserInfo in the enties package.
 */
package com.raltanor.mshare.fb_album_enties;

public class MUserInfo {
}
