package com.raltanor.headportrait.emoticon.listenerinterface;

import com.raltanor.mcc.GIF;

/**
 * What a save dialog hears of the emoticon its screen renders for it: the frames, or that none
 * came.
 */
public interface EmoticonSaveDialogRenderCallback {
    void onRenderSuccess(GIF.Frame[] frames);

    void onRenderFailed();
}
