package com.raltanor.headportrait.acreategifs.views.cartoons

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean

/**
 * Events reported by the cartoon chooser view. onSearch may receive null text.
 */
interface CartoonChooseViewListerner {
    fun onClose()
    fun onSearch(text: String?)
    fun onCartoonPicked(cartoon: UICartoonBean)
    fun onCartoonSelectedWithCallback(cartoon: UICartoonBean,callback:(UICartoonBean)->Unit)
}
