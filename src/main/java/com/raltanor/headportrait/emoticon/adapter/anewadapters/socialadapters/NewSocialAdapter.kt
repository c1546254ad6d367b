package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.android.gms.ads.nativead.NativeAd
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem

/**
 * The newest-posts feed: the hot feed's rows without its hot-template strip, the column tabs on top
 * when shown.
 */
class NewSocialAdapter(mContext: Activity, nativeAd: NativeAd?, ttAdNative: TTAdNative?, expressAd: TTNativeExpressAd?,
                       list: ArrayList<SocialItem>, listener: SocialClickListener)
    : HotSocialAdapter(mContext, nativeAd, ttAdNative, expressAd, list, listener) {

    /** This feed has no template strip to click. */
    abstract class SocialClickListener : HotSocialAdapter.SocialClickListener {
        override fun onItemClickTemplate(title: SocialItem, v: View) {}
    }

    private var showColumnSwitch = false

    override val topRows: Int get() = if (showColumnSwitch) 1 else 0

    fun setShowColumnSwitch(show: Boolean) {
        showColumnSwitch = show
    }

    fun setItemType(type: Int) = setColumnType(type)

    /** The fromType the favourites go out with (3: the newest feed). */
    fun setMode(mode: Int) = setAdType(mode)
}
