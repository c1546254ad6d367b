/*
 * Keeps camera rotation settings in sparse arrays keyed by camera id, plus a single configured
 * flag, and copies them to and from shared preferences. The front camera uses keys with a front_
 * prefix, and every other id uses back_ keys. loadConfig fills a given object from preferences and
 * saveConfig writes its values back. Because the flag is not stored per camera, loading the front
 * settings and then the back settings leaves the back flag in place.
 */
package com.raltanor.headportrait.camera.util;

import android.hardware.Camera;

import androidx.collection.SparseArrayCompat;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

public class UserSetCameraConfigInfo {

    // 是否已完成相机配置
    private boolean configSet = false;
    // 各摄像头的相机旋转角度，默认值 -1
    private SparseArrayCompat<Integer> cameraRotations = new SparseArrayCompat<>();
    // 各摄像头的图像旋转角度，前置默认 0，其余默认 90
    private SparseArrayCompat<Integer> imgRotations = new SparseArrayCompat<>();

    // 从sp中读取前后摄像头配置
    public static void loadConfig(UserSetCameraConfigInfo userSetCameraConfigInfo, int camPos) {
        if (userSetCameraConfigInfo == null) {
            userSetCameraConfigInfo = new UserSetCameraConfigInfo();
        }

        // Any camPos other than CAMERA_FACING_FRONT, including ids above 1, reads the back_ keys.
        if (camPos == Camera.CameraInfo.CAMERA_FACING_FRONT) {

            userSetCameraConfigInfo.setChecked(
                    SharedPreferencesManager.getInstance().getBoolean2("front_isSetCameraConfig")
            );
            userSetCameraConfigInfo.setPreviewRotation(
                    camPos,
                    SharedPreferencesManager.getInstance().getIntWithFallback90(
                            "front_cameraRotation")
            );
            userSetCameraConfigInfo.setPictureRotation(
                    camPos,
                    SharedPreferencesManager.getInstance().getInt2(
                            "front_imgRotation")
            );
        } else {
            userSetCameraConfigInfo.setChecked(
                    SharedPreferencesManager.getInstance().getBoolean2("back_isSetCameraConfig")
            );
            userSetCameraConfigInfo.setPreviewRotation(
                    camPos,
                    SharedPreferencesManager.getInstance().getIntWithFallback90(
                            "back_cameraRotation"));
            userSetCameraConfigInfo.setPictureRotation(
                    camPos,
                    SharedPreferencesManager.getInstance().getInt2(
                            "back_imgRotation"));
        }
    }

    // 保存当前的摄像头配置到sp
    public static void saveConfig(UserSetCameraConfigInfo userSetCameraConfigInfo, int camPos) {
        // Uses the same front and back mapping as loadConfig; each value comes from the getters,
        // so a rotation that was never set is saved as its default of -1, 0 or 90.
        if (camPos == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            SharedPreferencesManager.getInstance().putBoolean(
                    "front_isSetCameraConfig",
                    userSetCameraConfigInfo.isChecked());
            SharedPreferencesManager.getInstance().putInt(
                    "front_cameraRotation",
                    userSetCameraConfigInfo.getPreviewRotation(camPos));
            SharedPreferencesManager.getInstance().putInt(
                    "front_imgRotation",
                    userSetCameraConfigInfo.getPictureRotation(camPos));
        } else {
            SharedPreferencesManager.getInstance().putBoolean(
                    "back_isSetCameraConfig",
                    userSetCameraConfigInfo.isChecked());
            SharedPreferencesManager.getInstance().putInt(
                    "back_cameraRotation",
                    userSetCameraConfigInfo.getPreviewRotation(camPos));
            SharedPreferencesManager.getInstance().putInt(
                    "back_imgRotation",
                    userSetCameraConfigInfo.getPictureRotation(camPos));
        }
    }

    public int getPreviewRotation(int camPos) {
        // SparseArrayCompat.get gives null for an id with no entry, which is reported as -1.
        return cameraRotations.get(camPos) == null ? -1 : cameraRotations.get(camPos);
    }

    public int getPictureRotation(int camPos) {

        if (camPos == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // With no stored value the front camera reports 0 and every other camera reports 90.
            return imgRotations.get(camPos) == null ? 0 : imgRotations.get(camPos);
        } else {
            return imgRotations.get(camPos) == null ? 90: imgRotations.get(camPos);
        }
    }

    public boolean isChecked() {
        return configSet;
    }

    public void setChecked(boolean configSet) {
        this.configSet = configSet;
    }

    public void setPreviewRotation(int camPos, int value) {
        // put replaces any earlier rotation for the same camera id.
        cameraRotations.put(camPos, value);
    }

    public void setPictureRotation(int camPos, int value) {
        imgRotations.put(camPos, value);
    }

}
