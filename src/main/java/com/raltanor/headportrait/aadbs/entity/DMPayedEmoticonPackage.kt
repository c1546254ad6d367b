package com.raltanor.headportrait.aadbs.entity

/**
 * A package the user userIntId has paid for. PayedEmoticonPackageModelImpl stores the fields under
 * its own column names, the second set below.
 */
class DMPayedEmoticonPackage {
    var id = 0
    var userIntId = 0
    var categoryId = 0
    var packageId = 0
    var packName = ""
    var bannerPath = ""
    var tipBannerPath = ""
    var googleplaySku = ""
    var payedTime = ""

    var packId by this::packageId
    var type by this::userIntId
    var count by this::categoryId
    var name by this::packName
    var description by this::bannerPath
    var productId by this::googleplaySku
    var coverUrl by this::tipBannerPath
    var createTime by this::payedTime
}
