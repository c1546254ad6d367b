package com.raltanor.networks.listeners;

import com.raltanor.networks.ServerErrorTypes;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求监听器: BaseRequestClient parses the reply into the class given as T and hands it to
 * onSuccess; every failure arrives at onFail, which passes network failures on to onNetError and
 * the rest to onFailed.
 */
public abstract class BaseReqListener<T> {

    public abstract void onSuccess(T result);

    public void onFail(ServerErrorTypes types) {
        if (types == ServerErrorTypes.ERROR_NO_NETWORK || types == ServerErrorTypes.ERROR_TIMEOUT) {
            onNetError(types.name());
        } else {
            onFailed(types, null, null);
        }
    }

    public void onFailed(ServerErrorTypes errorType, String response, Object pamars) {
    }

    public void onNetError(String error) {
    }

    /**
     * The class written as T by the subclass, e.g. InputStream for a BaseReqListener&lt;InputStream&gt;;
     * Object when none is written.
     */
    public Class getResponseClass() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != BaseReqListener.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            }
            if (type instanceof Class) {
                return (Class) type;
            }
        }
        return Object.class;
    }
}
