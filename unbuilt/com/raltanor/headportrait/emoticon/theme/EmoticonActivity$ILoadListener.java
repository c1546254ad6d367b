/*
 * Callback that receives the list of theme beans once loading finishes.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;

import java.util.List;

interface EmoticonActivity$ILoadListener {
    void onThemesLoaded(List<EmoticonThemeBean> list);
}
