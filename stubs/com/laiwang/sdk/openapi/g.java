// Stand-in for the Laiwang open API (com.laiwang.sdk.openapi; g and q are the names the callers use), which no
// registry serves. The Laiwang app never answers here.
// The Laiwang API: a handles a response from the Laiwang app and answers whether there was one.
package com.laiwang.sdk.openapi;

import android.app.Activity;

public interface g {
    boolean a(Activity activity, String data, Object callback);
}
