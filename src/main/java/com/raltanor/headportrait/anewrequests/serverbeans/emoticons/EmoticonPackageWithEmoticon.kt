/*
 * Describes one emoticon package with its category, name, banners, store SKU, payment state and
 * emoticon items.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.emoticons

import com.raltanor.datas.entities.remote.SkuDetails

class EmoticonPackageWithEmoticon {
    var categoryId: Int = 0
    var packName: String? = null
    var bannerPath: String? = null
    var tipBannerPath: String? = null
    var id: Int = 0
    var googleplaySku: String? = null
    /**
     * Defaults to false, so a package counts as unpaid unless this is set.
     */
    var hasPayed: Boolean = false
    var skuDetails: SkuDetails? = null
    var items: MutableList<EmoticonBean>? = null
}
