/*
 * Receives an upload's parsed result through success, or a ServerErrorTypes category through fail.
 */
package com.raltanor.networks;

public interface UploadResultListener<T> {
    void success(T result);

    void fail(ServerErrorTypes type);
}
