/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.raltanor.headportrait.acreategifs.mlkit;

public interface VisionImageProcessor {
}
