package com.raltanor.headportrait.emoticon.listenerinterface;

import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

/**
 * Hands over the emoticon items a request produced, or why it failed.
 */
public interface EmoticonOnCallBack {
    void onSuccess(List<EmoticonItemBean> list);

    default void onFailure(ServerErrorTypes type) {
    }
}
