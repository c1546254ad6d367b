/*
 * Abstract callback whose subclasses supply separate handlers for taps on free and on paid
 * emoticons.
 */
package com.raltanor.headportrait.acreategifs.views;

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;

public abstract class SetViewListener {
    //点击不收费的表情
    public abstract void onFreeEmoticonClick(UIEmoticonBean bean);

    //点击收费表情
    public abstract void onPayEmoticonClick(UIEmoticonBean bean);

}
