/*
 * Holds one camera's rotation settings, a camera rotation, an image rotation and whether the user
 * has set them, and copies them to and from shared preferences. Camera type 1 uses keys prefixed
 * "front_" and any other value uses "back_" keys, so load and save must be given the same type for
 * values to round-trip. For example, saving with type 1 and loading with type 0 reads the back
 * keys, not the ones just written.
 */
package com.raltanor.headportrait.camera;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

/*
 * 用户设置摄像头角度信息
 */
public class UserSetCameraConfigInfo {

	/**
	 * These zero defaults last only until loadFromPreferences overwrites them.
	 */
	private int cameraRotation = 0;
	private int imgRotation = 0;
	private boolean isSetCameraConfig = false;

	public int getCameraRotation() {
		return cameraRotation;
	}

	public void setCameraRotation(int cameraRotation) {
		this.cameraRotation = cameraRotation;
	}

	public int getImgRotation() {
		return imgRotation;
	}

	public void setImgRotation(int imgRotation) {
		this.imgRotation = imgRotation;
	}

	public boolean isSetCameraConfig() {
		return isSetCameraConfig;
	}

	public void setSetCameraConfig(boolean isSetCameraConfig) {
		this.isSetCameraConfig = isSetCameraConfig;
	}

	/**
	 * Results reach the caller only through the object passed in, so callers need to pass a
	 * non-null instance to receive the loaded values.
	 */
	public static void loadFromPreferences(UserSetCameraConfigInfo settingInfo,
			int mCameraType) {
		if (settingInfo == null)
			settingInfo = new UserSetCameraConfigInfo();
		if (mCameraType == 1) {
			settingInfo.setSetCameraConfig(SharedPreferencesManager.getInstance().getBoolean("front_isSetCameraConfig"));
			// Camera rotation is read through getIntWithFallback90 while image rotation uses plain
			// getInt, so the two can default differently when a key is absent.
			settingInfo.setCameraRotation(SharedPreferencesManager.getInstance().getIntWithFallback90("front_cameraRotation"));
			settingInfo.setImgRotation(SharedPreferencesManager.getInstance().getInt("front_imgRotation"));
		} else {
			settingInfo.setSetCameraConfig(SharedPreferencesManager.getInstance().getBoolean("back_isSetCameraConfig"));
			settingInfo.setCameraRotation(SharedPreferencesManager.getInstance().getIntWithFallback90("back_cameraRotation"));
			settingInfo.setImgRotation(SharedPreferencesManager.getInstance().getInt("back_imgRotation"));
		}
	}

	/**
	 * Writes all three values under the chosen prefix; settingInfo must be non-null because its
	 * getters are called directly.
	 */
	public static void saveToPreferences(UserSetCameraConfigInfo settingInfo,
			int mCameraType) {
		if (mCameraType == 1) {
			SharedPreferencesManager.getInstance().putBoolean("front_isSetCameraConfig",settingInfo.isSetCameraConfig());
			SharedPreferencesManager.getInstance().putInt("front_cameraRotation",settingInfo.getCameraRotation());
			SharedPreferencesManager.getInstance().putInt("front_imgRotation",settingInfo.getImgRotation());

		} else {
			SharedPreferencesManager.getInstance().putBoolean("back_isSetCameraConfig",settingInfo.isSetCameraConfig());
			SharedPreferencesManager.getInstance().putInt("back_cameraRotation",settingInfo.getCameraRotation());
			SharedPreferencesManager.getInstance().putInt("back_imgRotation",settingInfo.getImgRotation());
		}
	}

}
