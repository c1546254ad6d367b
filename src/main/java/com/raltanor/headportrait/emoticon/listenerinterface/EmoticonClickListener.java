/*
 * Adds text and preview click callbacks to the emoticon button callbacks.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

public interface EmoticonClickListener extends EmoticonButtonListener {
    void onTextClick(String text);
    void onPreviewClick();
}
