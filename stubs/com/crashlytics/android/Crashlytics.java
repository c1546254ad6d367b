// Stand-in for Fabric/Crashlytics (io.fabric, com.crashlytics), served only from its maker's repository.
// Crash reports are not sent anywhere here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
