/*
 * Search result for an emoticon: its resource code, file name, two paths, gender and pay-view
 * flag.
 */
package net.telrevan.aimee.anewrequests.serverbeans.search

/**
 * 搜索CE数据类（Emoticon）
 */
class SearchEmoticon {
    var needPayView: Boolean = false
    var resourceCode: String = ""
    var fileName: String = ""
    var filePathSmall: String = ""
    var filePathBig: String = ""
    var headGender: String = ""
}
