package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.android.gms.ads.nativead.NativeAd
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType

/**
 * The newest-posts feed: the hot feed's rows, with the hot-template strip's row left empty, and the
 * column tabs' row too unless shown.
 */
class NewSocialAdapter(mContext: Activity, nativeAd: NativeAd?, ttAdNative: TTAdNative?, expressAd: TTNativeExpressAd?,
                       list: ArrayList<SocialItem>, listener: SocialClickListener)
    : HotSocialAdapter(mContext, nativeAd, ttAdNative, expressAd, list, listener) {

    /** This feed has no template strip to click. */
    abstract class SocialClickListener : HotSocialAdapter.SocialClickListener {
        override fun onItemClickTemplate(title: SocialItem, v: View) {}
    }

    private var showColumnSwitch = false

    private fun isEmptyRow(viewType: Int) =
        viewType == ItemViewType.VIEW_TYPE_TEMPLATE || (viewType == ItemViewType.VIEW_TYPE_COLUMN && !showColumnSwitch)

    /**
     * An empty row is 1 px high, not 0: the grid's layout manager skips a row of no height when it
     * looks for the first one seen, so at the top it would count the next row as first, report the
     * list as scrolled, and the swipe layout would never take a pull to refresh.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (isEmptyRow(viewType)) object : RecyclerView.ViewHolder(View(parent.context).apply { minimumHeight = 1 }) {} else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!isEmptyRow(getItemViewType(position))) super.onBindViewHolder(holder, position)
    }

    fun setShowColumnSwitch(show: Boolean) {
        showColumnSwitch = show
    }

    fun setItemType(type: Int) = setColumnType(type)

    /** The fromType the favourites go out with (3: the newest feed). */
    fun setMode(mode: Int) = setAdType(mode)
}
