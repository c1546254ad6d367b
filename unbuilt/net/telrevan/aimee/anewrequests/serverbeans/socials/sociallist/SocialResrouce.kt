/*
 * Holds one social resource's code, file names, gender tag, GIF paths and flags, and hands it to
 * the renderer by building an SSRenderBean. The four path fields go through
 * ResPathUtil.getDownloadPath first; the other copied values pass as they are. The object travels
 * between Android components as a Parcelable, so writeToParcel and the Parcel constructor must
 * stay in step field by field.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist

import android.os.Parcel
import android.os.Parcelable
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil
import net.telrevan.renderutils.SSRenderBean
import net.telrevan.renderutils.SSRenderBeanExChangeListener

class SocialResrouce : Parcelable, SSRenderBeanExChangeListener {

    var resourceCode: String = ""
    var fileName: String = ""
    var filePathSmall: String = ""
    var filePathBig: String = ""
    var headGender: String = ""
    var resourceType: Int = 1
    var gifFileName: String = ""
    var gifFilePathSmall: String = ""
    var gifFilePathBig: String = ""
    /**
     * The two render paths are nullable and are read back without a null check, so a null value
     * survives a parcel round trip; toSSRenderBean does not use them.
     */
    var mRenderSmallPath: String? = null
    var mRenderStaticPath: String? = null
    var needPayView: Boolean = false
    var isHDCartoon = false
    var hasGif:Boolean = false

    /**
     * Only the code, name, gender, hasGif and the GIF and image fields reach the bean;
     * mRenderSmallPath, mRenderStaticPath, needPayView, resourceType and isHDCartoon are left out.
     */
    override fun toSSRenderBean(): SSRenderBean {
        var ssRenderBean = SSRenderBean()
        ssRenderBean.l(ResPathUtil.getDownloadPath(filePathBig))
        ssRenderBean.m(ResPathUtil.getDownloadPath(filePathSmall))
        // This is always the constant 1, whatever resourceType holds.
        ssRenderBean.v(1)
        ssRenderBean.t(headGender)
        ssRenderBean.w(resourceCode)
        ssRenderBean.x(fileName)
        ssRenderBean.r(hasGif)
        ssRenderBean.o(gifFileName)
        ssRenderBean.q(ResPathUtil.getDownloadPath(gifFilePathSmall))
        ssRenderBean.p(ResPathUtil.getDownloadPath(gifFilePathBig))
        return ssRenderBean
    }

    constructor()

    /**
     * The write order must match the read order in the Parcel constructor exactly, since a Parcel
     * has no field names. Each Boolean is stored as one byte, 1 for true and 0 for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceCode)
        parcel.writeString(fileName)
        parcel.writeString(filePathSmall)
        parcel.writeString(filePathBig)
        parcel.writeString(headGender)
        parcel.writeString(mRenderSmallPath)
        parcel.writeString(mRenderStaticPath)
        parcel.writeByte(if (needPayView) 1 else 0)
        parcel.writeInt(resourceType)
        parcel.writeByte(if (isHDCartoon) 1 else 0)
        parcel.writeByte(if (hasGif) 1 else 0)
        parcel.writeString(gifFileName)
        parcel.writeString(gifFilePathSmall)
        parcel.writeString(gifFilePathBig)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) {
        // The non-null String fields use !!, so a parcel that holds a null at one of these
        // positions throws NullPointerException.
        resourceCode = parcel.readString()!!
        fileName = parcel.readString()!!
        filePathSmall = parcel.readString()!!
        filePathBig = parcel.readString()!!
        headGender = parcel.readString()!!
        mRenderSmallPath = parcel.readString()
        mRenderStaticPath = parcel.readString()
        // Any nonzero byte counts as true, so the 1 written by writeToParcel becomes true.
        needPayView = parcel.readByte().toInt() != 0
        resourceType = parcel.readInt()
        isHDCartoon = parcel.readByte().toInt() != 0
        hasGif = parcel.readByte().toInt() != 0
        gifFileName = parcel.readString()!!
        gifFilePathSmall = parcel.readString()!!
        gifFilePathBig = parcel.readString()!!
    }

    /**
     * Android looks up the static CREATOR field to rebuild parcelled instances, so the companion
     * keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<SocialResrouce> {
        override fun createFromParcel(parcel: Parcel): SocialResrouce {
            return SocialResrouce(parcel)
        }

        override fun newArray(size: Int): Array<SocialResrouce?> {
            return arrayOfNulls(size)
        }
    }

}
