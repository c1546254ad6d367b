/*
 * Holds one random caricature record and converts it into three other beans: a render bean, a
 * UICartoonBean and a UIEmoticonBean. Each conversion builds a new object and copies fields into
 * it without changing this one, so the conversions can be called in any order. The two UI
 * conversions turn null strings into empty strings. The render conversion sends the path fields
 * through ResPathUtil.getDownloadPath instead.
 */
package net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil
import net.telrevan.renderutils.SSRenderBean
import net.telrevan.renderutils.SSRenderBeanExChangeListener

class UIRandomCaricatureBean : SSRenderBeanExChangeListener {
    var mUIType = 0
    var id = 0

    var resourceCode: String? = null
    var fileName: String? = null
    var filePathSmall: String? = null
    var filePathBig: String? = null
    var IconPath: String? = null
    var resourceTypeId = 0
    var packId = 0
    var headGender = ""
    var hasGif = false
    var gifFileName = ""
    var gifFilePathSmall = ""
    var gifFilePathBig = ""

    var hasFavorate = false
    var needPayView: Boolean = false
    var needPayHD: Boolean = false


    var keyFramePath = ""
    var mySavePath: String? = null
    var myRenderPath: String? = null
    var getMyRenderPathBig: String? = null
    var previewPath = ""

    override fun toSSRenderBean(): SSRenderBean {
        val ssRenderBean = SSRenderBean()
        // Only the big, small, icon and two gif paths go through ResPathUtil.getDownloadPath. The
        // type id, code, file name, gender and gif flag are passed as stored.
        ssRenderBean.l(ResPathUtil.getDownloadPath(filePathBig))
        ssRenderBean.m(ResPathUtil.getDownloadPath(filePathSmall))
        ssRenderBean.u(ResPathUtil.getDownloadPath(IconPath))
        ssRenderBean.v(resourceTypeId)
        ssRenderBean.w(resourceCode)
        ssRenderBean.x(fileName)
        ssRenderBean.t(headGender)
        ssRenderBean.r(hasGif)
        ssRenderBean.o(gifFileName)
        ssRenderBean.q(ResPathUtil.getDownloadPath(gifFilePathSmall))
        ssRenderBean.p(ResPathUtil.getDownloadPath(gifFilePathBig))

        return ssRenderBean
    }

    fun toUICartoonBean(): UICartoonBean {
        val uiCartoonBean = UICartoonBean()
        uiCartoonBean.caricatureCode = resourceCode ?: ""
        uiCartoonBean.fileName = fileName ?: ""
        uiCartoonBean.filePathSmall = filePathSmall ?: ""
        uiCartoonBean.filePathBig = filePathBig ?: ""
        uiCartoonBean.iconPath = IconPath ?: ""
        uiCartoonBean.headGender = headGender
        // Reads needPayHD, while toUIEmoticonBean reads needPayView, so the same item can carry
        // different pay flags in the two beans.
        uiCartoonBean.needPay = needPayHD
        uiCartoonBean.hasGif = hasGif
        // The gif fields are already non-null Strings, so they are copied as they are, with no
        // empty-string fallback and no getDownloadPath.
        uiCartoonBean.gifFileName = gifFileName
        uiCartoonBean.gifFilePathSmall = gifFilePathSmall
        uiCartoonBean.gifFilePathBig = gifFilePathBig
        return uiCartoonBean
    }

    fun toUIEmoticonBean(): UIEmoticonBean {
        val uiEmoticonBean = UIEmoticonBean()
        uiEmoticonBean.emoticonID = id
        uiEmoticonBean.resourceCode = resourceCode ?: ""
        uiEmoticonBean.fileName = fileName ?: ""
        // The small path goes into filePath200 and the big path into filePath400.
        // UIEmoticonBean.toSSRenderBean then passes them to m and l, the same slots this class's
        // toSSRenderBean uses.
        uiEmoticonBean.filePath200 = filePathSmall ?: ""
        uiEmoticonBean.filePath400 = filePathBig ?: ""
        uiEmoticonBean.IconPath = IconPath ?: ""
        uiEmoticonBean.pid = packId
        uiEmoticonBean.headGender = headGender
        uiEmoticonBean.needPayView = needPayView
        return uiEmoticonBean
    }
}
