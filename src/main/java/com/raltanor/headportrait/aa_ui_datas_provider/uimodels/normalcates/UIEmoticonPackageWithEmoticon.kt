/*
 * Pairs an emoticon package with a list of emoticons; both start null.
 */
package com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates

/**
 * 伪类，拼接了表情包和表情图
 */
class UIEmoticonPackageWithEmoticon {
    var uiEmoticonBeans: List<UIEmoticonBean>? = null
    var uiEmoticonPackage: UIEmoticonPackage? = null
}
