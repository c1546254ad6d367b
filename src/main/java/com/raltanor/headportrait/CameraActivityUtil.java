package com.raltanor.headportrait;

public class CameraActivityUtil {

    public static String cameraFrom = "camera_from";
    /** The same extra, under the name the shop screens use. */
    public static String EXTRA_FROM = cameraFrom;
    /**
     * The extra that tells the camera screen what it takes the picture for ("new", "comic").
     */
    public static String launchMode = "launch_mode";
    /** The same extra, under the name the older home uses ("comic", "emoticon"). */
    public static String ENTRANCE_TYPE = launchMode;
}
