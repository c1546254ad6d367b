/*
 * Applies one page of a SocialResponse to HotSocialAdapter. On success it shows the content view,
 * hides the error view, stores nextMarker and truncated on the adapter, and adds the page's data
 * before refreshing the inner adapter. On failure it swaps the two views and leaves the list and
 * marker unchanged.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class HotSocialAdapterLoadListener(private val holder: HotSocialAdapter.TemplateHolder,
                                   private val adapter: HotSocialAdapter,
                                   private val append: Boolean) : BaseReqListener<SocialResponse>() {
    override fun onSuccess(result: SocialResponse) {
        holder.contentView().visibility = View.VISIBLE
        holder.errorView().visibility = View.GONE
        adapter.mMarker = result.nextMarker
        adapter.hasMore = result.truncated
        // With append false the list is cleared first, so the page replaces the items. With append
        // true, a page of 10 after 10 items gives 20.
        if (!append) {
            adapter.itemList().clear()
        }
        adapter.itemList().addAll(result.data)
        adapter.innerAdapter().notifyDataSetChanged()
    }

    override fun onFail(types: ServerErrorTypes?) {
        holder.contentView().visibility = View.GONE
        holder.errorView().visibility = View.VISIBLE
    }
}
