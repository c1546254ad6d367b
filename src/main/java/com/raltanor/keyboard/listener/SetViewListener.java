package com.raltanor.keyboard.listener;

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;

/**
 * Callbacks of the keyboard's views to the input method that shows them: an emoticon picked (free
 * or paid) and the buttons of the candidate bar.
 */
public abstract class SetViewListener {
    public abstract void onEmoticonSelected(UIEmoticonBean bean);

    public abstract void onPaidEmoticonSelected(UIEmoticonBean bean);

    public abstract void onBackClick();

    public abstract void onCloseClick();

    public abstract void onSetClick();
}
