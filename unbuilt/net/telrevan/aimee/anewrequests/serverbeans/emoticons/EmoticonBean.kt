/*
 * Holds one emoticon's file paths and codes and maps them into a new SSRenderBean through the
 * SSRenderBeanExChangeListener contract.
 */
package net.telrevan.aimee.anewrequests.serverbeans.emoticons

import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil
import net.telrevan.renderutils.SSRenderBean
import net.telrevan.renderutils.SSRenderBeanExChangeListener

class EmoticonBean : SSRenderBeanExChangeListener {

    var headGender: String = ""
    var fileName: String? = null
    var filePath200: String? = null
    var filePath400: String? = null
    var id: Int = 0
    var keyFramePath: String = ""
    var needPayView: Boolean = false
    var previewPath: String = ""
    var resourceCode: String? = null

    /**
     * Both file paths go through ResPathUtil.getDownloadPath first, and then the fixed 2,
     * resourceCode and fileName are set, while headGender, id, keyFramePath, needPayView and
     * previewPath are not copied.
     */
    override fun toSSRenderBean(): SSRenderBean {
        return SSRenderBean().apply {
            l(ResPathUtil.getDownloadPath(filePath400))
            m(ResPathUtil.getDownloadPath(filePath200))
            v(2)
            w(resourceCode)
            x(fileName)
        }
    }
}
