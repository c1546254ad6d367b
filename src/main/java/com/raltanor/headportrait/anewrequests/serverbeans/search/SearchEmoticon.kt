/*
 * Search-result record with one pay flag that defaults to false and five strings that default to
 * empty.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.search

class SearchEmoticon {

    var needPayView: Boolean = false

    var resourceCode: String = ""
    var filePathBig: String = ""
    var filePathSmall: String = ""
    var headGender: String = ""
    var fileName: String = ""
}
