package com.raltanor.headportrait.aadbs.entity

/**
 * An emoticon package of the category cateId. EmoticonPackageModelImpl stores the fields under its
 * own column names, the second set below.
 */
class DMEmoticonPackage {
    var id = 0
    var cateId = 0
    var packId = 0
    var packName = ""
    var bannerPath = ""
    var tipBannerPath = ""
    var googleplaySku = ""

    var categoryId by this::cateId
    var packageId by this::packId
    var type by this::cateId
    var position by this::packId
    var name by this::packName
    var icon by this::bannerPath
    var cover by this::tipBannerPath
    var path by this::googleplaySku
}
