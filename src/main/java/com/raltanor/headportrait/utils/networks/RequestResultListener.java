/*
 * Callback contract between DataBaseRequest and its callers: succeed receives the response
 * InputStream, and serverError receives a failure category.
 */
package com.raltanor.headportrait.utils.networks;

public interface RequestResultListener {
    void succeed(Object t);

    void serverError(ServerErrorTypes type);
}
