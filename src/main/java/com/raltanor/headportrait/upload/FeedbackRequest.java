package com.raltanor.headportrait.upload;

/** A user's suggestion with the app and device it comes from. */
public class FeedbackRequest {
	String appName, deviceId, model, osVersion, versionCode, versionName, contact, content, networkType, networkOperator;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setNetworkOperator(String networkOperator) {
		this.networkOperator = networkOperator;
	}
}
