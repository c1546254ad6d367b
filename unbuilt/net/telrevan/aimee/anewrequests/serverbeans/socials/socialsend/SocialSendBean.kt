/*
 * Carries the fields of a social post to send and flattens them into an Android Parcel so they can
 * cross component boundaries. A Parcel has no field names, so writeToParcel and the Parcel
 * constructor must handle fields in exactly the same order. The CREATOR companion is what the
 * framework calls to rebuild an instance, and it delegates to that constructor. Nested resource
 * items are written and read through their own CREATOR.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend

import android.os.Parcel
import android.os.Parcelable

class SocialSendBean():Parcelable {
    var token:String=""
    var previewImgFileKey:String=""
    var originalBgImgFileKey:String=""
    var filter:Int=-1
    var intro:String=""
    var tags:ArrayList<String> = ArrayList<String>();
    var items:ArrayList<SocialSend_ResourceItem> = ArrayList<SocialSend_ResourceItem>();
    var hasGif:Boolean=false
    var remixById:Int=0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            this.writeString(token)
            // The flag travels as one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            this.writeByte((if (hasGif) {1} else {0}).toByte())
            this.writeString(previewImgFileKey)
            this.writeString(originalBgImgFileKey)
            this.writeInt(filter)
            this.writeString(intro)
            this.writeInt(remixById)
            this.writeTypedList(items)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        with(parcel) {
            this@SocialSendBean.token = readString()!!
            this@SocialSendBean.hasGif =if (readByte().toInt()==0) {false} else {true}
            this@SocialSendBean.previewImgFileKey = readString()!!
            this@SocialSendBean.originalBgImgFileKey = readString()!!
            this@SocialSendBean.filter = readInt()
            this@SocialSendBean.intro = readString()!!
            this@SocialSendBean.remixById = readInt()
            this@SocialSendBean.items = createTypedArrayList(SocialSend_ResourceItem.CREATOR)!!
        }

    }

    companion object CREATOR : Parcelable.Creator<SocialSendBean> {
        override fun createFromParcel(parcel: Parcel): SocialSendBean {
            return SocialSendBean(parcel)
        }

        override fun newArray(size: Int): Array<SocialSendBean?> {
            return arrayOfNulls(size)
        }
    }
}
