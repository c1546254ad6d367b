package com.raltanor.headportrait;

public class CameraActivityUtil {

    public static String cameraFrom = "camera_from";
    /**
     * The extra that tells the camera screen what it takes the picture for ("new", "comic").
     */
    public static String launchMode = "launch_mode";
}
