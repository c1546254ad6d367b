package com.raltanor.headportrait.emoticon.listenerinterface;

/**
 * No methods are declared; it serves only as a type.
 */
public interface EmoticonOnCallBack {
}
