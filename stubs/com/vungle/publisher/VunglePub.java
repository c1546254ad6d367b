// Stand-in for the Vungle video ad SDK (com.vungle.publisher), which no registry serves. No ad is ever played.
package com.vungle.publisher;

public class VunglePub {
    public void onResume() {}

    public void onPause() {}

    public void clearEventListeners() {}
}
