package com.raltanor.headportrait.emoticon.listenerinterface;

import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;

import java.util.List;

/**
 * Hands over the emoticon items a request produced; a failed request hands over null.
 */
public interface EmoticonOnCallBack {
    void onSuccess(List<EmoticonItemBean> list);
}
