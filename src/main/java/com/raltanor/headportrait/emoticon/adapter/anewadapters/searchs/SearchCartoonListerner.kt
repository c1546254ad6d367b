/*
 * Declares a callback that receives a clicked cartoon item with its position and view.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs

import android.view.View

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean

interface SearchCartoonListerner {
    fun onCartoonItemClick(bean: UICartoonBean, position: Int, view: View)
}
