/*
 * UICartoonBean carries one cartoon's code, file names, small and big paths, gif variants, and pay
 * and favorite flags for the UI. It converts to the favorite and recent database entities, each
 * stamped with the current time, and can be rebuilt from either entity, with the favorite flag set
 * only when built from a favorite. toSSRenderBean turns its stored paths into download paths for
 * rendering. The Parcelable methods let it pass between Android components, reading fields in the
 * same order they are written.
 */
package net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import net.telrevan.aimee.aadbs.entity.DMFavorateCartoon
import net.telrevan.aimee.aadbs.entity.DMRecentCartoon
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.renderutils.SSRenderBean
import net.telrevan.renderutils.SSRenderBeanExChangeListener

class UICartoonBean() : SSRenderBeanExChangeListener, Parcelable {
    var caricatureCode: String = ""
    var fileName: String = ""
    var filePathSmall: String = ""
    var filePathBig: String = ""
    var IconPath: String = ""

    var headGender: String = ""
    var needPay: Boolean = false
    var previewPath: String = ""//预览图路径
    var hasFavorate: Boolean = false

    /**
     * The only nullable field, hence the one string read from a parcel without a non-null
     * assertion.
     */
    var mRenderSmallPath: String? = null

    var needPayHD: Boolean = false
    var needPayView: Boolean = false


    var hasGif: Boolean = false
    var gifFileName: String = ""
    var gifFilePathSmall: String = ""
    var gifFilePathBig: String = ""

    /**
     * Copies the display fields, stamps the current time as milliseconds in a decimal string and
     * records the current user's userIntId.
     */
    fun toFavBean(): DMFavorateCartoon {
        val dm = DMFavorateCartoon()
        dm.caricatureCode = caricatureCode
        dm.fileName = fileName
        dm.filePathSmall = filePathSmall
        dm.filePathBig = filePathBig
        dm.IconPath = IconPath
        dm.timestamp = Date().time.toString()
        dm.headGender = headGender
        dm.previewPath = previewPath
        dm.userIntId = UserInfoManager.instance().userIntId
        dm.hasGif = hasGif
        dm.gifFileName = gifFileName
        dm.gifFilePathSmall = gifFilePathSmall
        dm.gifFilePathBig = gifFilePathBig
        return dm
    }

    /**
     * Same copy as toFavBean but without previewPath or a user id.
     */
    fun toRecentEmoticon(): DMRecentCartoon {
        val dm = DMRecentCartoon()
        dm.caricatureCode = caricatureCode
        dm.fileName = fileName
        dm.filePathSmall = filePathSmall
        dm.filePathBig = filePathBig
        dm.IconPath = IconPath
        dm.timestamp = Date().time.toString()
        dm.headGender = headGender
        dm.hasGif = hasGif
        dm.gifFileName = gifFileName
        dm.gifFilePathSmall = gifFilePathSmall
        dm.gifFilePathBig = gifFilePathBig
        return dm
    }

    /**
     * Each of the four paths goes through ResPathUtil.getDownloadPath, while renderType is fixed
     * at 1; IconPath and previewPath are not carried over.
     */
    override fun toSSRenderBean(): SSRenderBean {
        val bean = SSRenderBean()
        bean.filePathBig = ResPathUtil.getDownloadPath(filePathBig)
        bean.filePathSmall = ResPathUtil.getDownloadPath(filePathSmall)
        bean.renderType = 1
        bean.caricatureCode = caricatureCode
        bean.fileName = fileName
        bean.headGender = headGender
        bean.hasGif = hasGif
        bean.gifFileName = gifFileName
        bean.gifFilePathSmall = ResPathUtil.getDownloadPath(gifFilePathSmall)
        bean.gifFilePathBig = ResPathUtil.getDownloadPath(gifFilePathBig)
        return bean
    }

    /**
     * From a recent entry, needPay is forced to false, hasFavorate stays false and previewPath
     * keeps its empty default.
     */
    constructor(dmRecentEmoticon: DMRecentCartoon) : this() {
        caricatureCode = dmRecentEmoticon.caricatureCode
        this.fileName = dmRecentEmoticon.fileName
        this.filePathSmall = dmRecentEmoticon.filePathSmall
        this.filePathBig = dmRecentEmoticon.filePathBig
        this.IconPath = dmRecentEmoticon.IconPath
        this.headGender = dmRecentEmoticon.headGender
        this.needPay = false
        hasGif = dmRecentEmoticon.hasGif
        gifFileName = dmRecentEmoticon.gifFileName
        gifFilePathSmall = dmRecentEmoticon.gifFilePathSmall
        gifFilePathBig = dmRecentEmoticon.gifFilePathBig
    }

    /**
     * From a favorite entry, hasFavorate is always true, and needPay and previewPath come from the
     * entity.
     */
    constructor(dmRecentEmoticon: DMFavorateCartoon) : this() {
        caricatureCode = dmRecentEmoticon.caricatureCode
        this.fileName = dmRecentEmoticon.fileName
        this.filePathSmall = dmRecentEmoticon.filePathSmall
        this.filePathBig = dmRecentEmoticon.filePathBig
        this.IconPath = dmRecentEmoticon.IconPath
        this.needPay = dmRecentEmoticon.needPay
        this.headGender = dmRecentEmoticon.headGender
        this.previewPath = dmRecentEmoticon.previewPath
        this.hasFavorate = true
        hasGif = dmRecentEmoticon.hasGif
        gifFileName = dmRecentEmoticon.gifFileName
        gifFilePathSmall = dmRecentEmoticon.gifFilePathSmall
        gifFilePathBig = dmRecentEmoticon.gifFilePathBig
    }

    /**
     * Must read in exactly the order writeToParcel writes. Booleans travel as one byte each, and
     * any non-zero byte reads as true. The non-null assertions hold because every non-null
     * property is written as a non-null string.
     */
    constructor(parcel: Parcel) : this() {
        caricatureCode = parcel.readString()!!
        fileName = parcel.readString()!!
        filePathSmall = parcel.readString()!!
        filePathBig = parcel.readString()!!
        IconPath = parcel.readString()!!
        needPay = parcel.readByte() != 0.toByte()
        headGender = parcel.readString()!!
        hasFavorate = parcel.readByte() != 0.toByte()
        mRenderSmallPath = parcel.readString()
        needPayHD = parcel.readByte() != 0.toByte()
        needPayView = parcel.readByte() != 0.toByte()
        previewPath = parcel.readString()!!
        hasGif = parcel.readByte() != 0.toByte()
        gifFileName = parcel.readString()!!
        gifFilePathSmall = parcel.readString()!!
        gifFilePathBig = parcel.readString()!!
    }

    /**
     * Adding a field means writing it here and reading it at the same position in the parcel
     * constructor, or every later field shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(caricatureCode)
        parcel.writeString(fileName)
        parcel.writeString(filePathSmall)
        parcel.writeString(filePathBig)
        parcel.writeString(IconPath)
        parcel.writeByte(if (needPay) 1 else 0)
        parcel.writeString(headGender)
        parcel.writeByte(if (hasFavorate) 1 else 0)
        parcel.writeString(mRenderSmallPath)
        parcel.writeByte(if (needPayHD) 1 else 0)
        parcel.writeByte(if (needPayView) 1 else 0)
        parcel.writeString(previewPath)
        parcel.writeByte(if (hasGif) 1 else 0)
        parcel.writeString(gifFileName)
        parcel.writeString(gifFilePathSmall)
        parcel.writeString(gifFilePathBig)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field to rebuild parcelled objects, which naming the
     * companion CREATOR provides.
     */
    companion object CREATOR : Parcelable.Creator<UICartoonBean> {
        override fun createFromParcel(parcel: Parcel): UICartoonBean {
            return UICartoonBean(parcel)
        }

        /**
         * Returns an array of nulls sized for the caller to fill.
         */
        override fun newArray(size: Int): Array<UICartoonBean?> {
            return arrayOfNulls(size)
        }
    }
}
