/*
 * Mutable search-result record for a cartoon: three pay flags that default to false, plus code,
 * path, gender and name strings that default to empty.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.search

class SearchCartoon {

    var needPayView: Boolean = false
    var needPayHD: Boolean = false
    var needPay: Boolean = false

    var caricatureCode: String = ""
    var filePathBig: String = ""
    var filePathSmall: String = ""
    var previewPath: String = ""
    var headGender: String = ""
    var fileName: String = ""
}
