/*
 * Holds one search result for the UI, with a nullable code and paths, filled from a SearchNewCE or
 * set field by field. It converts to an SSRenderBean for rendering, or to a UICartoonBean or a
 * UIEmoticonBean depending on the result's kind. Each conversion copies only some of the fields
 * and turns null strings into empty ones.
 */
package com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons

import com.raltanor.headportrait.anewrequests.serverbeans.search.SearchNewCE
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil
import com.raltanor.renderutils.SSRenderBean
import com.raltanor.renderutils.SSRenderBeanExChangeListener

class UIRandomCaricatureBean : SSRenderBeanExChangeListener {

    var id: Int = 0
    var mUIType: Int = 0
    var resourceCode: String? = null
    var fileName: String? = null
    var filePathSmall: String? = null
    var filePathBig: String? = null
    var myRenderPath: String? = null
    var getMyRenderPathBig: String? = null
    var mySavePath: String? = null
    var needPayHD: Boolean = false
    var needPayView: Boolean = false
    var packId: Int = 0
    var resourceTypeId: Int = 0
    var hasFavorate: Boolean = false
    var headGender: String = ""
    var previewPath: String = ""
    var keyFramePath: String = ""
    var hasGif = false
    var gifFileName: String = ""
    var gifFilePathSmall: String = ""
    var gifFilePathBig: String = ""

    constructor()

    /** An item of a search by tags (cartoon or emoticon); resourceTypeId is set by the caller. */
    constructor(item: SearchNewCE) {
        id = item.id
        resourceCode = item.resourceCode
        fileName = item.fileName
        filePathSmall = item.filePathSmall
        filePathBig = item.filePathBig
        needPayHD = item.needPayHD
        needPayView = item.needPayView
        headGender = item.headGender
        previewPath = item.previewPath
        keyFramePath = item.keyFramePath
        hasGif = item.hasGif
        gifFileName = item.gifFileName
        gifFilePathSmall = item.gifFilePathSmall
        gifFilePathBig = item.gifFilePathBig
    }

    override fun toSSRenderBean(): SSRenderBean {
        val result = SSRenderBean()
        result.backgroundPath = ResPathUtil.getDownloadPath(filePathBig)
        result.maskPath = ResPathUtil.getDownloadPath(filePathSmall)
        // renderType comes from resourceTypeId, which defaults to 0 and is not set by the
        // SearchNewCE constructor, so it stays 0 unless it is assigned before this call.
        result.renderType = resourceTypeId
        result.imagePath = resourceCode
        result.previewPath = fileName
        result.hairPath=headGender
        result.isMirrored = hasGif
        result.sourceName=gifFileName
        result.targetName=ResPathUtil.getDownloadPath(gifFilePathSmall)
        result.outputName=ResPathUtil.getDownloadPath(gifFilePathBig)
        return result
    }

    /**
     * Nulls in the code and paths become empty strings because UICartoonBean's fields are
     * non-null; needPayView, previewPath and hasFavorate are not carried over.
     */
    fun toUICartoonBean(): UICartoonBean {
        val result = UICartoonBean()
        result.caricatureCode = resourceCode ?: ""
        result.fileName = fileName ?: ""
        result.filePathSmall = filePathSmall ?: ""
        result.filePathBig = filePathBig ?: ""
        result.headGender = headGender
        // The cartoon's needPay flag is taken from needPayHD, the only pay flag this conversion
        // copies.
        result.needPay = needPayHD
        result.hasGif = hasGif
        result.gifFileName = gifFileName
        result.gifFilePathSmall = gifFilePathSmall
        result.gifFilePathBig = gifFilePathBig
        return result
    }

    /**
     * Maps id to emoticonID and packId to pid, and the small path to filePath200 and the big one
     * to filePath400, turning nulls into empty strings; needPayView is the only pay flag copied.
     */
    fun toUIEmoticonBean(): UIEmoticonBean {
        val result = UIEmoticonBean()
        result.emoticonID = id
        result.resourceCode = resourceCode ?: ""
        result.fileName = fileName ?: ""
        result.filePath200 = filePathSmall ?: ""
        result.filePath400 = filePathBig ?: ""
        result.pid = packId
        result.headGender = headGender
        result.needPayView = needPayView
        return result
    }

}
