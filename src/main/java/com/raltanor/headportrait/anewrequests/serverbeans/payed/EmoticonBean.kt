/*
 * Mutable record of an emoticon's id, gender string and nullable code, name and two file paths.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.payed

class EmoticonBean {

    var id: Int = 0
    var headGender = ""
    var resourceCode: String? = null
    var fileName: String? = null
    var filePath200: String? = null
    var filePath400: String? = null
}
