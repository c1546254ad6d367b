// Stand-in for Fabric/Crashlytics (io.fabric, com.crashlytics), served only from its maker's repository.
// Crash reports are not sent anywhere here.
package io.fabric.sdk.android;

public abstract class Kit {
}
