/*
 * Carries one emoticon between the UI layer, local database entities and Android Parcels.
 * Secondary constructors build it from a catalogue, paid, recent or favourite entity. The to*
 * methods build fresh paid, recent or favourite entities from it and add the current time and, for
 * two of them, the user id. toSSRenderBean turns it into a render bean, and writeToParcel together
 * with the Parcel constructor lets it pass between Android components.
 */
package net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import net.telrevan.aimee.aadbs.entity.DMEmoticon
import net.telrevan.aimee.aadbs.entity.DMFavorateEmoticon
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticon
import net.telrevan.aimee.aadbs.entity.DMRecentEmoticon
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.renderutils.SSRenderBean
import net.telrevan.renderutils.SSRenderBeanExChangeListener

/**
 * Every field starts at zero, false or an empty string. Each secondary constructor calls this()
 * first and then overwrites only the fields its source supplies, so any field it skips keeps that
 * default.
 */
class UIEmoticonBean() : SSRenderBeanExChangeListener, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to one order
     * without the other makes every later field misread. Each readString uses !!, so a null string
     * in the parcel throws NullPointerException.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        emoticonID = parcel.readInt()
        resourceCode = parcel.readString()!!
        fileName = parcel.readString()!!
        filePath200 = parcel.readString()!!
        filePath400 = parcel.readString()!!
        IconPath = parcel.readString()!!
        pid = parcel.readInt()
        categoryId = parcel.readInt()
        headGender = parcel.readString()!!
        // A byte counts as true when it is non-zero, matching the 1/0 written by writeToParcel:
        // needPayView set to true is written as 1 and read back as true.
        needPayView = parcel.readByte() != 0.toByte()
        hasFavorate = parcel.readByte() != 0.toByte()
        needShowPay = parcel.readByte() != 0.toByte()
        payedTime = parcel.readString()!!
        favTime = parcel.readString()!!
        useTime = parcel.readString()!!
        speakText = parcel.readString()!!
        previewPath = parcel.readString()!!
        keyFramePath = parcel.readString()!!
    }

    var id = 0

    var emoticonID: Int = 0

    var resourceCode = ""
    var fileName = ""
    var filePath200 = ""
    var filePath400 = ""
    var IconPath = ""
    var headGender = ""

    var pid: Int = 0
    var categoryId: Int = 0
    var needPayView: Boolean = false

    var hasFavorate: Boolean = false

    var payedTime: String = ""
    var favTime: String = ""
    var useTime: String = ""
    var speakText: String = ""
    var previewPath = ""
    var keyFramePath = ""

    var needShowPay: Boolean = false


    /**
     * Adds the current time in milliseconds, as a decimal string, and the current user's int id
     * from UserInfoManager. Unlike toPayedEmoticon, it does not pass pid.
     */
    fun toFavBean(): DMFavorateEmoticon {
        val favorateEmoticon = DMFavorateEmoticon()
        favorateEmoticon.m(this.emoticonID)
        favorateEmoticon.x(this.resourceCode)
        favorateEmoticon.p(fileName)
        favorateEmoticon.q(filePath200)
        favorateEmoticon.r(filePath400)
        favorateEmoticon.t(IconPath)
        favorateEmoticon.n(Date().time.toString())
        favorateEmoticon.o(UserInfoManager.instance().getUserIntId())
        favorateEmoticon.s(headGender)
        favorateEmoticon.w(previewPath)
        favorateEmoticon.v(keyFramePath)
        return favorateEmoticon
    }

    /**
     * Follows the same pattern as toFavBean but also passes pid. The time and user id are read at
     * call time, so two calls made at different moments give different time values.
     */
    fun toPayedEmoticon(): DMPayedEmoticon {
        val payedEmoticon = DMPayedEmoticon()
        payedEmoticon.n(this.emoticonID)
        payedEmoticon.y(this.resourceCode)
        payedEmoticon.o(this.fileName)
        payedEmoticon.p(this.filePath200)
        payedEmoticon.q(this.filePath400)
        payedEmoticon.s(this.IconPath)
        payedEmoticon.w(this.pid)
        payedEmoticon.z(UserInfoManager.instance().getUserIntId())
        payedEmoticon.v(Date().time.toString())
        payedEmoticon.r(headGender)
        payedEmoticon.x(previewPath)
        payedEmoticon.u(keyFramePath)
        return payedEmoticon
    }

    /**
     * Adds only the current time beyond the copied fields. No user id and no pid are passed.
     */
    fun toRecentEmoticon(): DMRecentEmoticon {
        val recentEmo = DMRecentEmoticon()
        recentEmo.l(this.emoticonID)
        recentEmo.u(this.resourceCode)
        recentEmo.m(this.fileName)
        recentEmo.n(this.filePath200)
        recentEmo.o(this.filePath400)
        recentEmo.q(this.IconPath)
        recentEmo.v(Date().time.toString())
        recentEmo.p(headGender)
        recentEmo.t(previewPath)
        recentEmo.s(keyFramePath)
        return recentEmo
    }

    /**
     * The only constructor that fills categoryId and needPayView. The time strings and flags other
     * than needPayView keep their defaults.
     */
    constructor(dmEmoticon: DMEmoticon) : this() {
        this.id = dmEmoticon.h()
        this.emoticonID = dmEmoticon.b()
        this.resourceCode = dmEmoticon.m()
        this.fileName = dmEmoticon.c()
        this.filePath200 = dmEmoticon.d()
        this.filePath400 = dmEmoticon.e()
        this.IconPath = dmEmoticon.g()
        this.pid = dmEmoticon.k()
        this.categoryId = dmEmoticon.a()
        this.headGender = dmEmoticon.f()
        this.needPayView = dmEmoticon.j()
        this.previewPath = dmEmoticon.l()
        this.keyFramePath = dmEmoticon.i()
    }

    /**
     * needShowPay is already false by default, so that line only restates it. pid is copied, but
     * categoryId and the time strings stay at their defaults.
     */
    constructor(dmPayedEmoticon: DMPayedEmoticon) : this() {
        this.id = dmPayedEmoticon.g()
        this.emoticonID = dmPayedEmoticon.a()
        this.resourceCode = dmPayedEmoticon.l()
        this.fileName = dmPayedEmoticon.b()
        this.filePath200 = dmPayedEmoticon.c()
        this.filePath400 = dmPayedEmoticon.d()
        this.IconPath = dmPayedEmoticon.f()
        this.pid = dmPayedEmoticon.j()
        this.needShowPay = false
        this.headGender = dmPayedEmoticon.e()
        this.previewPath = dmPayedEmoticon.k()
        this.keyFramePath = dmPayedEmoticon.h()
    }

    /**
     * Copies no pid, so pid stays 0 for beans built from recent records.
     */
    constructor(dmRecentEmoticon: DMRecentEmoticon) : this() {
        this.id = dmRecentEmoticon.g()
        this.emoticonID = dmRecentEmoticon.a()
        this.resourceCode = dmRecentEmoticon.j()
        this.fileName = dmRecentEmoticon.b()
        this.filePath200 = dmRecentEmoticon.c()
        this.filePath400 = dmRecentEmoticon.d()
        this.IconPath = dmRecentEmoticon.f()
        this.needShowPay = false
        this.headGender = dmRecentEmoticon.e()
        this.previewPath = dmRecentEmoticon.i()
        this.keyFramePath = dmRecentEmoticon.h()
    }

    /**
     * Sets hasFavorate to true and fills favTime from the source. No other constructor sets either
     * field.
     */
    constructor(dmRecentEmoticon: DMFavorateEmoticon) : this() {
        this.id = dmRecentEmoticon.i()
        this.emoticonID = dmRecentEmoticon.a()
        this.resourceCode = dmRecentEmoticon.l()
        this.fileName = dmRecentEmoticon.d()
        this.filePath200 = dmRecentEmoticon.e()
        this.filePath400 = dmRecentEmoticon.f()
        this.IconPath = dmRecentEmoticon.h()
        this.favTime = dmRecentEmoticon.b()
        this.hasFavorate = true
        this.headGender = dmRecentEmoticon.g()
        this.previewPath = dmRecentEmoticon.k()
        this.keyFramePath = dmRecentEmoticon.j()
    }

    /**
     * Unlike UIRandomCaricatureBean.toSSRenderBean, passes the fixed value 2 to v instead of a
     * stored type id, and sets no gif fields.
     */
    override fun toSSRenderBean(): SSRenderBean {
        val ssRenderBean = SSRenderBean()
        ssRenderBean.l(ResPathUtil.getDownloadPath(filePath400))
        ssRenderBean.m(ResPathUtil.getDownloadPath(filePath200))
        ssRenderBean.u(ResPathUtil.getDownloadPath(IconPath))
        ssRenderBean.v(2)
        ssRenderBean.w(resourceCode)
        ssRenderBean.x(fileName)
        ssRenderBean.t(headGender)

        return ssRenderBean
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor reads. All string
     * fields are non-null, so the !! reads on the other side succeed for beans written here. flags
     * is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(emoticonID)
        parcel.writeString(resourceCode)
        parcel.writeString(fileName)
        parcel.writeString(filePath200)
        parcel.writeString(filePath400)
        parcel.writeString(IconPath)
        parcel.writeInt(pid)
        parcel.writeInt(categoryId)
        parcel.writeString(headGender)
        parcel.writeByte(if (needPayView) 1 else 0)
        parcel.writeByte(if (hasFavorate) 1 else 0)
        parcel.writeByte(if (needShowPay) 1 else 0)
        parcel.writeString(payedTime)
        parcel.writeString(favTime)
        parcel.writeString(useTime)
        parcel.writeString(speakText)
        parcel.writeString(previewPath)
        parcel.writeString(keyFramePath)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android's Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<UIEmoticonBean> {
        override fun createFromParcel(parcel: Parcel): UIEmoticonBean {
            return UIEmoticonBean(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<UIEmoticonBean?> {
            return arrayOfNulls(size)
        }
    }

}
