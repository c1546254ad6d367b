/*
 * Search result for a cartoon item, with small and big file paths and separate pay flags.
 */
package net.telrevan.aimee.anewrequests.serverbeans.search

/**
 * 搜索卡豆数据类（Cartoon）
 */
class SearchCartoon {
    var needPayView: Boolean = false
    var needPay: Boolean = false
    var caricatureCode: String = ""
    var fileName: String = ""
    var filePathSmall: String = ""
    var filePathBig: String = ""
    var needPayHD: Boolean = false
    var headGender: String = ""
}
