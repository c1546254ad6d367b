package net.telrevan.aimee.anewrequests.serverbeans.favorite

//收藏的结构体
class FavoriteBean {
    //缩略图的地址和名字
    var filePathSmall: String? = null

    //大图的地址和名字
    var filePathBig: String? = null

    //素材id
    var id = 0

    //素材代号
    var resourceCode: String? = null

    var hasGif = false //是否含有gif

    var fileName: String? = null

    //是否需要付费
    var needPay = false

    //性别类型
    var headGender = ""


    //预览大图地址和名字
    var previewPath = ""

    /**
     * Unlike the nullable paths above, this field and the preview fields after it start as empty
     * strings rather than null.
     */
    var keyFramePath = ""

    //预览GIF图的名字集合
    var gifFileName = ""

    //预览GIF小图地址
    var gifFilePathSmall = ""

    //预览GIF大图地址
    var gifFilePathBig = ""
}
