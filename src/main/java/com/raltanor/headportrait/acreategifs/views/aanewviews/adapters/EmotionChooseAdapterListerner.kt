/*
 * Callback contract for an emoticon chooser, with one event for the more entry and one for a
 * chosen emoticon.
 */
package com.raltanor.headportrait.acreategifs.views.aanewviews.adapters

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

interface EmotionChooseAdapterListerner {
    fun onMoreClick()
    fun onEmoticonClick(emoticon: UIEmoticonBean)
}
