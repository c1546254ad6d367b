package com.raltanor.headportrait.anewrequests.serverbeans.payed

/**
 * categoryId: 表情包类型
 * items: 表情包列表
 * packName: 表情包名称
 * bannerPath: 表情包banner
 * id: 表情包id
 * tipBannerPath: tip的banner地址
 * googleplaySku: 谷歌支付id
 */
class EmoticonPackageWithEmoticon {
    var categoryId: Int = 0
    var packName: String? = null
    var id: Int = 0
    var packId: Int = 0
    var tipBannerPath: String? = null
    var bannerPath: String? = null
    var googleplaySku: String? = null
    /**
     * Nullable, so a package may carry no emoticon list at all; packId and id are separate fields.
     */
    var items: List<EmoticonBean>? = null
}
