package com.raltanor.headportrait.login.util;

import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;

/**
 * The look of SecVerify's one-tap sign-in page, portrait and landscape: the SDK's defaults.
 */
public class CustomizeUtils {

    public static UiSettings getPortraitUiSettings() {
        return new UiSettings();
    }

    public static LandUiSettings getLandscapeUiSettings() {
        return new LandUiSettings();
    }
}
