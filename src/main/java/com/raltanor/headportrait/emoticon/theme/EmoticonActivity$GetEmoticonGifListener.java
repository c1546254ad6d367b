package com.raltanor.headportrait.emoticon.theme;

/**
 * Callback that receives an image path.
 */
public interface EmoticonActivity$GetEmoticonGifListener {
    void getImagePath(String str);
}
