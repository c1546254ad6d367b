// Stand-in for Fabric/Crashlytics (io.fabric, com.crashlytics), served only from its maker's repository.
// Crash reports are not sent anywhere here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;
    private final Kit[] kits;

    Fabric(Kit[] kits) { this.kits = kits; }

    public static Fabric with(Fabric fabric) {
        singleton = fabric;
        return fabric;
    }

    public static boolean isInitialized() { return singleton != null; }

    public static class Builder {
        private Kit[] kits = new Kit[0];

        public Builder(Context context) {}

        public Builder kits(Kit... kits) { this.kits = kits; return this; }

        public Builder debuggable(boolean debuggable) { return this; }

        public Fabric build() { return new Fabric(kits); }
    }
}
