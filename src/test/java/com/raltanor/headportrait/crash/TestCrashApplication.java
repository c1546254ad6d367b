package com.raltanor.headportrait.crash;

import com.facebook.soloader.SoLoader;

/**
 * The application as Robolectric, the host here, starts it (it takes Test + the manifest's class
 * name): the host has no native library folder, so SoLoader loads through System.loadLibrary as
 * in Fresco's own tests; the rest is the app's CrashApplication.
 */
public class TestCrashApplication extends CrashApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
