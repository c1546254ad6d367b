/*
 * Implementers are handed each changed hot word as a plain string.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

/***
 * 热门数据变化监听
 */
public interface OnHotWordsChangeListerner {
    void onHotWordsChanged(String hotword);
}
