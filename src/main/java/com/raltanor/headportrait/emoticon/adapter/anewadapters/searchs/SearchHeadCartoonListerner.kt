package com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs

import android.view.View
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean

/**
 * Callbacks for a cartoon search view: an item tap, and a submitted query.
 */
interface SearchHeadCartoonListerner {
    fun onCartoonItemClick(cartoon: UICartoonBean, position: Int, view: View)
    fun onQuerySubmitted(query: String)
}
