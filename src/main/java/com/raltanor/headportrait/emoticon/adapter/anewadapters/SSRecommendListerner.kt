package com.raltanor.headportrait.emoticon.adapter.anewadapters

import android.view.View

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

/**
 * Unlocked emoticons go to onEmoticonClick and locked ones to onPayClick.
 */
interface SSRecommendListerner {
    fun onEmoticonClick(emoticon: UIEmoticonBean, playGifImage: View)
    fun onPayClick(emoticon: UIEmoticonBean)
}
