/*
 * Mutable emoticon record: id starts at 0, path and code fields at null, and headGender starts
 * empty.
 */
package net.telrevan.aimee.anewrequests.serverbeans.payed

class EmoticonBean {
    var fileName: String? = null
    var id: Int = 0
    var filePath400: String? = null
    var filePath200: String? = null
    var resourceCode: String? = null
    var headGender: String = ""
}
