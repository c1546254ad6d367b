package com.raltanor.headportrait.changebody;

/**
 * Has no methods, so implementing it adds no obligations.
 */
public interface OnAnimFileSavedCallback {
}
