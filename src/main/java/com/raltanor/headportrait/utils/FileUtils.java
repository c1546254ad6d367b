package com.raltanor.headportrait.utils;

/**
 * The older screens' file places under the name the score backgrounds call: DeviceUtil's, with the
 * folder the won backgrounds are kept in.
 */
public class FileUtils extends DeviceUtil {

    public static String backgroundDir = imagePath + "/backgrounds";
}
