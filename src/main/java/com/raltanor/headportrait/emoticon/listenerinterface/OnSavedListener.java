/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

public interface OnSavedListener {
}
