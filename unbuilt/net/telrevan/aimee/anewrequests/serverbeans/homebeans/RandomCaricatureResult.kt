/*
 * Result bean, extending SSBaseBeans, whose nullable response list holds random caricature entries
 * with ids, pay flags, image and GIF paths, and gender.
 */
package net.telrevan.aimee.anewrequests.serverbeans.homebeans

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class RandomCaricatureResult : SSBaseBeans() {
    var response: List<RandomCaricatureBean>? = null
    /**
     * As an inner class, each RandomCaricatureBean holds a reference to the RandomCaricatureResult
     * that created it, so it cannot be built without one.
     */
    inner class RandomCaricatureBean {
        var id = 0 //照片id
        var IconPath: String? = null //套系icon图地址
        var needPayView = false //是否付费
        var filePathSmall: String? = null //小图地址和名字
        var filePathBig: String? = null //大图地址和名字
        var hasGif = false //是否含有gif
        var fileName: String? = null
        var packId = 0 //所属套系
        var resourceCode: String? = null //素材代号（预览-预览展示 素材-下载使用）
        var resourceTypeId = 0 //0 所有 2IOS 4安卓
        var needPayHD = false //是否付费下载

        //性别类型
        var headGender = ""


        //预览大图地址和名字
        var previewPath = ""
        var keyFramePath = ""

        //预览GIF图的名字集合
        var gifFileName = ""

        //预览GIF小图地址
        var gifFilePathSmall = ""

        //预览GIF大图地址
        var gifFilePathBig = ""
    }
}
