/*
 * Search result for a newer emoticon type, which may carry GIF file paths alongside its static
 * small and big paths.
 */
package net.telrevan.aimee.anewrequests.serverbeans.search

/**
 * 搜索NewCE数据类（NewEmoticon）
 */
class SearchNewCE {
    var id: Int = 0
    var resourceCode: String = ""
    var fileName: String = ""
    var filePathSmall: String = ""
    var filePathBig: String = ""
    var needPayView: Boolean = false
    var needPay: Boolean = false
    var headGender: String = ""
    var resourceTypeId: Int = 0
    var previewPath: String = ""
    var needPayHD: Boolean = false
    /**
     * This flag and the gif fields below are set independently, and nothing here keeps them
     * consistent.
     */
    var hasGif: Boolean = false
    var keyFramePath: String = ""
    var gifFileName: String = ""
    var gifFilePathSmall: String = ""
    var gifFilePathBig: String = ""
}
