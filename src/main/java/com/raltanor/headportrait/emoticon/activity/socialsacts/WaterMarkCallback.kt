/*
 * Listener for one resource's render result, sharing a one-element counter array with its sibling
 * callbacks. Each success stores the rendered path and bumps the counter, and a failure dismisses
 * loading and shows the render-failure view without counting.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.text.TextUtils
import android.view.View
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import com.raltanor.renderutils.SSRenderUtilNew

class WaterMarkCallback(
    private val itemResource: SocialResrouceItem,
    private val sucNumber: IntArray,
    private val size: Int,
    private val socialDetailAct: SocialDetailAct
) : SSRenderUtilNew.SSRenderUtilListener {
    override fun onRenderFail() {
        UIUtil.instance.dismissLoadingDialog()
        socialDetailAct.llt_hd_renderfail.visibility = View.VISIBLE
    }

    override fun onRenderSuc(gifpath: String) {
        // An empty path returns before counting, so this resource never counts toward size.
        if (TextUtils.isEmpty(gifpath)) return
        itemResource.resource!!.mRenderSmallPath = gifpath
        itemResource.resource!!.mRenderStaticPath = gifpath
        itemResource.resource!!.isHDCartoon = false
        // Continue only once every resource has been rendered
        sucNumber[0]++
        if (sucNumber[0] == size) {
            // For example, with size 3 the third success makes 3 == 3 and triggers this call once.
            socialDetailAct.doWhenBgIsOk(socialDetailAct.socialItemDetail!!)
        }
    }

}
