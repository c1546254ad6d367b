// Stand-in for the Vungle video ad SDK (com.vungle.publisher), which no registry serves. No ad is ever played.
package com.vungle.publisher;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();

    public static VunglePub getInstance() { return instance; }

    /** Starts the SDK for the app id; no ad is ever loaded. */
    public boolean init(android.content.Context context, String appId) { return true; }

    public void onResume() {}

    public void onPause() {}

    public void clearEventListeners() {}
}
