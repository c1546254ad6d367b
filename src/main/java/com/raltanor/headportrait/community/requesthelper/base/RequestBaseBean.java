package com.raltanor.headportrait.community.requesthelper.base;

import android.content.Context;

import com.raltanor.networks.RequestJsonBaseBean;
import com.raltanor.networks.ServerErrorTypes;

/**
 * A community request that sends its bean as JSON and tells its owner success or failure.
 */
public abstract class RequestBaseBean<T, E> extends RequestJsonBaseBean<T, E> {

    public RequestBaseBean(Context context, Class<T> clazz, E sendBean, String url) {
        super(context, clazz, sendBean, url);
    }

    public abstract void fail();

    @Override
    protected void fail(ServerErrorTypes errorType) {
        fail();
    }

    @Override
    public void initRequestType() {
    }
}
