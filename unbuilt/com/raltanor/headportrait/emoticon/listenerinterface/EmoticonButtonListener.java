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

    /** The older lists: a theme's price tapped, to buy it. */
    void onBuyClick(EmoticonItemBean item);

    /** The older lists: an emoticon cell tapped; redImage is its red dot of a new emoticon. */
    void onEmoticonClick(View view, View redImage, EmoticonBean emoticon, EmoticonItemBean item);
}
