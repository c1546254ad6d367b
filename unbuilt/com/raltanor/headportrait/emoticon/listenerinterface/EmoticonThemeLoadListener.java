/*
 * Callback that receives a list of theme beans once they have loaded.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;

import java.util.List;

public interface EmoticonThemeLoadListener {
    void onThemesLoaded(List<EmoticonThemeBean> _emoticonThemeBeanList);
}
