// Stand-in for the Laiwang open API (com.laiwang.sdk.openapi; g and q are the names the callers use), which no
// registry serves. The Laiwang app never answers here.
// Makes the Laiwang API for an app key; its responses are always absent here.
package com.laiwang.sdk.openapi;

import android.content.Context;

public class q {
    public static g a(Context context, String appKey, String appSecret, int appId, String packageName, String appName) {
        return (activity, data, callback) -> false;
    }
}
