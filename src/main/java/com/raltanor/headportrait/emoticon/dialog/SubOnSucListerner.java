package com.raltanor.headportrait.emoticon.dialog;

/**
 * Told by SubBroadCastReciver how the subscription screen ended.
 */
public interface SubOnSucListerner{
    void onCancel();

    void onSubSuc();
}
