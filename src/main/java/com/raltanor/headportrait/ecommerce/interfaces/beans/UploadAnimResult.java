/*
 * Holds a single string field, animPath, and no result code or message.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

public class UploadAnimResult {

    public String animPath;//动画下载路径

}
