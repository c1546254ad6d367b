package com.raltanor.headportrait.helper;

import com.raltanor.headportrait.statistics.GetPackageInfo;

/** The older settings screen's name for the app's package info (version name and code). */
public class DeviceInfoHelper extends GetPackageInfo {
}
