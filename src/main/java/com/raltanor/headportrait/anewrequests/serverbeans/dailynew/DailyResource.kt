/*
 * Describes one daily resource and converts it into three forms used elsewhere: a render bean, a
 * cartoon bean and an emoticon bean. Each converter copies fields into a fresh object. Later edits
 * to this instance therefore do not reach a bean that was already returned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.dailynew

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil
import com.raltanor.renderutils.SSRenderBean
import com.raltanor.renderutils.SSRenderBeanExChangeListener

class DailyResource : SSRenderBeanExChangeListener{
    var hasFavorate = false

    var id: Int = 0
    /**资源CODE*/
    var resourceCode: String? = null
    /**资源类型*/
    var resourceTypeId = 1
    /**显示时间*/
    var displayDate: String? = null
    /**漫画名字（文件名）*/
    var fileName: String? = null
    /**大图资源地址*/
    var filePathBig: String? = null
    /**小图资源地址*/
    var filePathSmall: String? = null
    /**对应形象*/
    var headGender: String = ""
    var hasGif = false
    var gifFileName = ""
    var gifFilePathSmall = ""
    var gifFilePathBig = ""

    var needPayHD = false
    var needPayView = false

    var myRenderPath: String? = null

    /**
     * Only the four path fields pass through ResPathUtil.getDownloadPath. Codes, names and the
     * gender are copied as they are, with nulls included.
     */
    override fun toSSRenderBean(): SSRenderBean {
        val rb = SSRenderBean()
        rb.backgroundPath = ResPathUtil.getDownloadPath(this.filePathBig)
        rb.maskPath = ResPathUtil.getDownloadPath(this.filePathSmall)
        // resourceTypeId is 1 unless something sets it.
        rb.renderType = resourceTypeId
        rb.imagePath = resourceCode
        rb.previewPath = fileName
        rb.hairPath = headGender
        rb.isMirrored = hasGif
        rb.sourceName = gifFileName
        rb.targetName = ResPathUtil.getDownloadPath(this.gifFilePathSmall)
        rb.outputName = ResPathUtil.getDownloadPath(this.gifFilePathBig)
        return rb
    }

    /**
     * Null codes, names and paths become empty strings here. Pay state comes from needPayHD, not
     * needPayView.
     */
    fun toUICartoonBean(): UICartoonBean {
        val uicartoon = UICartoonBean()
        uicartoon.caricatureCode = this.resourceCode ?: ""
        uicartoon.fileName = this.fileName ?: ""
        uicartoon.filePathSmall = this.filePathSmall ?: ""
        uicartoon.filePathBig = this.filePathBig ?: ""
        uicartoon.headGender = this.headGender
        uicartoon.needPay = this.needPayHD
        uicartoon.hasGif = this.hasGif
        uicartoon.gifFileName = this.gifFileName
        uicartoon.gifFilePathSmall = this.gifFilePathSmall
        uicartoon.gifFilePathBig = this.gifFilePathBig
        return uicartoon
    }

    /**
     * The small path fills filePath200 and the big path fills filePath400. pid is always 0, and
     * pay state comes from needPayView.
     */
    fun toUIEmoticonBean(): UIEmoticonBean {
        val emoticon = UIEmoticonBean()
        emoticon.emoticonID = id
        emoticon.resourceCode = this.resourceCode ?: ""
        emoticon.fileName = this.fileName ?: ""
        emoticon.filePath200 = this.filePathSmall ?: ""
        emoticon.filePath400 = this.filePathBig ?: ""
        emoticon.pid = 0
        emoticon.headGender = this.headGender
        emoticon.needPayView = this.needPayView
        return emoticon
    }

}
