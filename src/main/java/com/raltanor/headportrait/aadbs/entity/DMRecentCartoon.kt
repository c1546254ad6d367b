package com.raltanor.headportrait.aadbs.entity

/**
 * A cartoon used lately.
 */
class DMRecentCartoon {
    var caricatureCode = ""
    var fileName = ""
    var filePathSmall = ""
    var filePathBig = ""
    var headGender = ""
    var createTime = ""
    var hasGif = false
    var gifFileName = ""
    var gifFilePathSmall = ""
    var gifFilePathBig = ""
}
