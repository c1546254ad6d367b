/*
 * Counts finished renders for SocialDetailAct. Each successful render writes its path into the
 * item's resource and adds one to a counter shared through a one-element array. When the counter
 * reaches size, the activity's doWhenBgIsOk runs with its socialItemDetail. A failed render shows
 * the llt_hd_renderfail layout instead.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import com.raltanor.renderutils.SSRenderUtilNew

class SocialDetailActRefreshWaterMarkListener(private val itemResource: SocialResrouceItem, private val sucNumber: IntArray, private val size: Int,
                                              private val detailAct: SocialDetailAct) : SSRenderUtilNew.SSRenderUtilListener {
    override fun onRenderFail() {
        UIUtil.a().f()
        detailAct.findViewById<LinearLayout>(R.id.llt_hd_renderfail).visibility = View.VISIBLE
    }

    override fun onRenderSuc(gifpath: String) {
        // An empty path returns before anything is counted, so that render never adds toward size.
        if (TextUtils.isEmpty(gifpath)) return
        itemResource.resource!!.mRenderSmallPath = gifpath
        itemResource.resource!!.mRenderStaticPath = gifpath
        itemResource.resource!!.hDCartoon = false
        // Every listener given the same array adds to one total: with size 3, the third success
        // calls doWhenBgIsOk.
        sucNumber[0]++
        if (sucNumber[0] == size) {
            detailAct.doWhenBgIsOk(detailAct.socialItemDetail!!)
        }
    }
}
