package com.raltanor.headportrait.acreategifs.views.cartoons

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean

/**
 * Events reported by the cartoon chooser view. onSearchChanged may receive null text.
 */
interface CartoonChooseViewListerner {
    fun onNeedLogin()
    fun onSearchChanged(text: String?)
    fun onCartoonAdd(cartoon: UICartoonBean)
    fun onNeedPay(cartoon: UICartoonBean,callback:(UICartoonBean)->Unit)
}
