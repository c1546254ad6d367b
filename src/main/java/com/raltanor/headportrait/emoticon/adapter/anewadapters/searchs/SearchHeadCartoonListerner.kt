package com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs

import android.view.View
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean

/**
 * Callbacks for a cartoon search view: an item tap, and a newly chosen head count.
 */
interface SearchHeadCartoonListerner {
    fun onItemClick(cartoon: UICartoonBean, position: Int, view: View)
    fun onHeadCountChanged(count: String)
}
