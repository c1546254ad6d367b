package com.raltanor.headportrait.activities;

public class AdjustActivityUtil {
    public static String cameraSource = "camera_source";

    public static String cameraFrom = "camera_from";
}
