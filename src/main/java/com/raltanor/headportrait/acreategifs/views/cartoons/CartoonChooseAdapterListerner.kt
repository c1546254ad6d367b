/*
 * Declares callbacks for tapping a cartoon item and a separate "more" action.
 */
package com.raltanor.headportrait.acreategifs.views.cartoons

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean

interface CartoonChooseAdapterListerner {
    fun onItemClick(cartoon: UICartoonBean)

    /**
     * Takes no cartoon, unlike onItemClick.
     */
    fun onMoreClick()
}
