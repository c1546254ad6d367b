/*
 * Holds one daily resource entry and converts it into three other models: a render bean, a cartoon
 * UI bean and an emoticon UI bean. Each conversion builds a fresh object and copies a different
 * subset of fields. None of them copies displayDate, myRenderPath or hasFavorate.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dailynew

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil
import net.telrevan.renderutils.SSRenderBean
import net.telrevan.renderutils.SSRenderBeanExChangeListener

class DailyResource : SSRenderBeanExChangeListener {
    var id: Int = 0;
     var resourceCode: String? = null;
    // 小图
    var filePathSmall: String? = null;
    // 大图
    var filePathBig: String? = null;
    // 文件名
    var fileName: String? = null;
    var needPayView: Boolean = false;
    var needPayHD: Boolean = false;
     var hasFavorate: Boolean = false;
    // 显示日期
    var displayDate: String? = null;
    // 文件夹拼 图片拼接id
    var myRenderPath: String? = null;
    // 资源类型
    var resourceTypeId: Int = 1

    var hasGif: Boolean = false
    var headGender: String = ""
    var gifFileName: String = ""
    var gifFilePathSmall: String = ""
    var gifFilePathBig: String = ""


    override fun toSSRenderBean(): SSRenderBean {
        //  大图
        val ret_bean = SSRenderBean()
        // Only this conversion passes paths through ResPathUtil.getDownloadPath, both GIF paths
        // included; the two UI conversions copy the raw paths.
        ret_bean.l(ResPathUtil.getDownloadPath(filePathBig))

        ret_bean.m(ResPathUtil.getDownloadPath(filePathSmall))
        ret_bean.v(resourceTypeId)
        ret_bean.w(resourceCode)
        ret_bean.x(fileName)
        ret_bean.t(headGender)

        ret_bean.r(hasGif)
        ret_bean.o(gifFileName)
        ret_bean.q(ResPathUtil.getDownloadPath(gifFilePathSmall))
        ret_bean.p(ResPathUtil.getDownloadPath(gifFilePathBig))

        return ret_bean;
    }

    fun toUICartoonBean(): UICartoonBean {

        val ret_bean = UICartoonBean()
        // Null strings become empty here, and needPay comes from needPayHD, not needPayView.
        ret_bean.caricatureCode = resourceCode?:""
        ret_bean.fileName = fileName?:""
        ret_bean.filePathSmall = filePathSmall?:""
        ret_bean.filePathBig = filePathBig?:""
        ret_bean.headGender = headGender

        ret_bean.needPay = this.needPayHD
        ret_bean.hasGif = hasGif
        ret_bean.gifFileName = gifFileName
        ret_bean.gifFilePathSmall = gifFilePathSmall
        ret_bean.gifFilePathBig = gifFilePathBig

        return ret_bean;
    }

    fun toUIEmoticonBean(): UIEmoticonBean {
        val ret_bean = UIEmoticonBean()
        ret_bean.emoticonID = this.id
        ret_bean.resourceCode = this.resourceCode?:""
        ret_bean.fileName = this.fileName?:""
        // The small path fills filePath200 and the big one filePath400; pid is always 0, and the
        // pay flag comes from needPayView.
        ret_bean.filePath200 = this.filePathSmall?:""
        ret_bean.filePath400 = this.filePathBig?:""
        ret_bean.pid = 0
        ret_bean.headGender = headGender

        ret_bean.needPayView = this.needPayView

        return ret_bean;
    }
}
