package com.raltanor.headportrait;

public class CameraActivityUtil {

    public static String cameraFrom = "camera_from";
}
