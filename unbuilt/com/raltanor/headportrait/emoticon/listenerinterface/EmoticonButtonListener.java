package com.raltanor.headportrait.emoticon.listenerinterface;

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;

public interface EmoticonButtonListener {
    /**
     * Receives the emoticon bean chosen when an emoticon is selected.
     */
    void onEmoticonSelected(UIEmoticonBean emoticonBean);
}
