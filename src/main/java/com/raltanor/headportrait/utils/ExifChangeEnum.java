/*
 * Pairs each constant with a standard EXIF tag name, fixed at construction and read back through
 * getExifTagName.
 */
package com.raltanor.headportrait.utils;

public enum ExifChangeEnum {
    DEVICE_TYPE("Model")//设备名
    , APP_Version("DateTimeDigitized")//APP_Version
    , USER_UID("Make")//用户id
    , LANUAGE_TYPE("DateTime");//语言

    private String exifTagName;

    ExifChangeEnum(String name) {
        exifTagName = name;
    }

    public String getExifTagName() {
        return exifTagName;
    }
}
