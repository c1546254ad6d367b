/*
 * Callback pair for a load: success receives the resource-list response, and fail receives a
 * server error type.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

import com.raltanor.headportrait.emoticon.entitys.responsebean.response.LastedEmoticonResponse;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

public interface EmoticonLoadLastedListener {
    void success(LastedEmoticonResponse lastedEmoticonResponse);
    void fail(ServerErrorTypes response);
}
