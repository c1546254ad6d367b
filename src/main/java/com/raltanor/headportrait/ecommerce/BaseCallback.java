/*
 * Two-outcome callback: success gets a typed result, failed gets a ServerErrorTypes value.
 */
package com.raltanor.headportrait.ecommerce;

import com.raltanor.networks.ServerErrorTypes;

public abstract class BaseCallback<T> {
    public abstract void success(T result);

    public abstract void failed(ServerErrorTypes error);
}
