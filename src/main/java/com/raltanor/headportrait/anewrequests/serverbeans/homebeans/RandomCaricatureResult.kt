/*
 * Extends SSBaseBeans with a nullable list of caricature entries that stays null until assigned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.homebeans

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class RandomCaricatureResult : SSBaseBeans() {
    var response: List<RandomCaricatureBean>? = null

    /**
     * Declared inner, so creating an entry from Kotlin needs an outer RandomCaricatureResult
     * instance. Compared with FavoriteBean, it has separate HD and view pay flags and adds
     * resourceTypeId and packId.
     */
    inner class RandomCaricatureBean {
        var id: Int = 0
        var fileName: String? = null
        var filePathBig: String? = null
        var filePathSmall: String? = null
        var previewPath: String = ""
        var keyFramePath: String = ""
        var needPayHD: Boolean = false
        var needPayView: Boolean = false
        var hasGif: Boolean = false
        var gifFileName: String = ""
        var gifFilePathSmall: String = ""
        var gifFilePathBig: String = ""
        var headGender: String = ""
        var resourceTypeId = 0
        var packId = 0
        var resourceCode: String? = null
    }
}
