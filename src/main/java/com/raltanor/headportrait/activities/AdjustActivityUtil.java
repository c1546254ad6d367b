package com.raltanor.headportrait.activities;

public class AdjustActivityUtil {
    public static String cameraSource = "camera_source";

    public static String cameraFrom = "camera_from";

    /** The same extras, under the names the gender dialog puts the camera's mode and source by. */
    public static String EXTRA_LAUNCH_MODE = cameraFrom;
    public static String EXTRA_PICTURE_SOURCE = cameraSource;
    /** The picture source, as the dressing adjust screen reads it. */
    public static String KEY_SOURCE_TAG = cameraSource;
    /** Where the camera was opened from, as the dressing adjust screen reads it (it logs it with the source). */
    public static String KEY_PHOTO_PATH = cameraFrom;
}
