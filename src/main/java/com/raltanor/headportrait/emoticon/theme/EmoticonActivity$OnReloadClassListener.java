package com.raltanor.headportrait.emoticon.theme;

/**
 * Single no-argument callback asking for the class to be reloaded.
 */
interface EmoticonActivity$OnReloadClassListener {
    void onReloadClass();
}
