package com.raltanor.headportrait.emoticon.listenerinterface;

/**
 * Abstract but empty: it has nothing to override and can only be subclassed, not instantiated.
 */
public abstract class OnPayCallback {

}
