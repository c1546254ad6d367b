/*
 * Holds one favorite resource's fields as mutable properties. The file name, both file paths and
 * resourceCode may be null, while the other strings default to empty.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.favorite

class FavoriteBean {
    var id: Int = 0
    var fileName: String? = null
    var filePathBig: String? = null
    var filePathSmall: String? = null
    var previewPath: String = ""
    var keyFramePath: String = ""
    var needPay = false
    var hasGif = false
    var gifFileName = ""
    var gifFilePathSmall = ""
    var gifFilePathBig = ""
    var headGender = ""
    var resourceCode: String? = null
}
