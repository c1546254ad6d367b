package com.raltanor.headportrait.emoticon.listenerinterface;

import android.view.View;

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;

public interface EmoticonButtonListener {
    /**
     * Receives the emoticon bean chosen when an emoticon is selected.
     */
    default void onEmoticonSelected(UIEmoticonBean emoticonBean) {
    }

    /** A paid theme's buy button in the emoticon lists. */
    void onBuyClick(EmoticonItemBean item);

    /** An emoticon cell tapped: its view, its red-dot view, the emoticon and its list item. */
    void onEmoticonClick(View view, View stateView, EmoticonBean emoticon, EmoticonItemBean item);
}
