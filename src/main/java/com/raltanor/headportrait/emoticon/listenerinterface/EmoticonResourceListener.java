/*
 * Callback pair for a load: success receives the data-list response, and fail receives a server
 * error type.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

import com.raltanor.headportrait.emoticon.entitys.responsebean.response.ThemeEmocticonResourceResponse;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

public interface EmoticonResourceListener {
    void success(ThemeEmocticonResourceResponse response);
    void fail(ServerErrorTypes errorType);
}
