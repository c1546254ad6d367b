/*
 * Declares callbacks for closing an emoticon chooser, searching, and picking or favoriting an
 * emoticon.
 */
package com.raltanor.headportrait.acreategifs.views.emotion

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

interface EmotionChooseViewListerner {
    fun onClose()
    /**
     * Implementations must accept null text.
     */
    fun onSearch(text: String?)
    fun onEmoticonPicked(emoticon: UIEmoticonBean)
    fun onEmoticonFavorited(emoticon: UIEmoticonBean)
}
