package com.raltanor.headportrait.emoticon.listenerinterface;

/**
 * Empty type; implementing it requires no methods.
 */
public interface EmoticonSaveDialogRenderCallback {
}
