package com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs

import android.view.View

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

/**
 * Clicks on search result cells; position equals the list index.
 */
interface SearchEmoticonListerner {
    /**
     * Called instead of onItemClick when the cell is locked.
     */
    fun onPayItemClick(emoticon: UIEmoticonBean, position: Int)
    fun onItemClick(emoticon: UIEmoticonBean, position: Int, view: View)
}
