/*
 * Starts Fabric on the application context with Crashlytics as its only kit and with debug mode
 * off.
 */
package com.raltanor.headportrait.utils;

import com.crashlytics.android.Crashlytics;
import com.raltanor.headportrait.crash.CrashApplicationLike;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlystics {
	public static void initCrashlytics(){
		Fabric.with(new Fabric.Builder(CrashApplicationLike.getContext()).kits
				(new Kit[]{new Crashlytics()}).debuggable(false).build());
	}
}
