/*
 * Describes one emoticon's preview, frame and animated file paths, and turns them into an
 * SSRenderBean.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.emoticons

import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil
import com.raltanor.renderutils.SSRenderBean
import com.raltanor.renderutils.SSRenderBeanExChangeListener

class EmoticonBean: SSRenderBeanExChangeListener {

    var headGender: String = ""
    var id = 0

    // 宫格预览图
    var previewPath: String = ""

    // 帧图
    var keyFramePath: String = ""

    // 预览动图
    var filePath400: String? = null

    // 原动图
    var filePath200: String? = null

    var fileName: String? = null

    var resourceCode: String? = null
    var needPayView = false


    /**
     * Builds a new SSRenderBean on every call: passes filePath400 and filePath200 through
     * ResPathUtil.getDownloadPath, then copies resourceCode and fileName; renderType always gets 2.
     */
    override fun toSSRenderBean(): SSRenderBean {
        val ret = SSRenderBean()
        ret.backgroundPath = ResPathUtil.getDownloadPath(filePath400)
        ret.maskPath = ResPathUtil.getDownloadPath(filePath200)
        ret.renderType = 2
        ret.imagePath = resourceCode
        ret.previewPath = fileName
        return ret
    }

}
