/*
 * Receives either the parsed JSON from BaseRequest.post or a failure signal.
 */
package com.raltanor.weixinutil.util;

import org.json.JSONObject;

public interface RespListener {
    void fail();

    void onResponse(JSONObject json);
}
