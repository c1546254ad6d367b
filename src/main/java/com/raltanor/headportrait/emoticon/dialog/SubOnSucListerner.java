package com.raltanor.headportrait.emoticon.dialog;

/**
 * Declares no methods, so it can only be used as a type.
 */
public interface SubOnSucListerner{
}
