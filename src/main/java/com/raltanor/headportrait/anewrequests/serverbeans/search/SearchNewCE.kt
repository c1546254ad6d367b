/*
 * Search-result record with int ids, three pay flags, still-image strings, a hasGif flag, and
 * separate key-frame and GIF path and name strings. Every field has a non-null default of zero,
 * false or empty.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.search

class SearchNewCE {
    var id: Int = 0
    var resourceTypeId: Int = 0

    var needPayView: Boolean = false
    var needPayHD: Boolean = false
    var needPay: Boolean = false

    var resourceCode: String = ""
    var filePathBig: String = ""
    var filePathSmall: String = ""
    var previewPath: String = ""
    var headGender: String = ""
    var fileName: String = ""

    var hasGif: Boolean = false
    var keyFramePath: String = ""
    var gifFilePathBig: String = ""
    var gifFilePathSmall: String = ""
    var gifFileName: String = ""
}
