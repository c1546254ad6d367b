/*
 * Callback contract with a single event that hands the tapped UIEmoticonBean to the implementer.
 */
package com.raltanor.headportrait.acreategifs.views.aanewviews.adapters

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

interface SSKRecommendListerner4Keyboard {
    fun onEmoticonClick(emoticon: UIEmoticonBean)
}
