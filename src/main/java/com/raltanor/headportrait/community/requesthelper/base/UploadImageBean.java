/*
 * Carries one upload image; the upload request sends only bmByteArray, written raw after the JSON.
 */
package com.raltanor.headportrait.community.requesthelper.base;

/**
 * 上传图片的辅助类
 */
public class UploadImageBean {

    public String picName;
    public String paramName;
    public byte[] bmByteArray;

}
