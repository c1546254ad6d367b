/*
 * Handles per-resource results of the standard, non-HD render for the detail screen. Each success
 * records the rendered path and increments the counter at index 0 of the array. When the counter
 * equals size, the detail is copied to socialItemDetailNew and, only if a render failure had been
 * flagged, the screen is reset and a remix is started again. Failures are routed by the activity's
 * download-fail state.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.text.TextUtils
import android.view.View

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import com.raltanor.renderutils.SSRenderUtilNew

class SocialDetailActRenderListener(private val itemResource: SocialResrouceItem, private val sucNumber: IntArray, private val size: Int, private val act: SocialDetailAct) : SSRenderUtilNew.SSRenderUtilListener {
    override fun onRenderSuc(gifpath: String) {
        if (TextUtils.isEmpty(gifpath)) return
        itemResource.resource!!.mRenderSmallPath = gifpath
        itemResource.resource!!.mRenderStaticPath = gifpath
        // Marking the resource as not HD lets later drawing code tell these standard renders apart
        // from the HD ones.
        itemResource.resource!!.isHDCartoon = false
        sucNumber[0]++
        if (sucNumber[0] == size) {
            act.socialItemDetailNew = act.socialItemDetail
            // The flag is cleared before the retry, so this reset runs once per flagged failure.
            if (act.isRenderFail()) {
                act.setRenderFail(false)
                act.findViewById<View>(R.id.progressBar).visibility = View.GONE
                act.findViewById<View>(R.id.community_loading).visibility = View.GONE
                act.findViewById<View>(R.id.rl_video).visibility = View.GONE
                if (act.isShowType()) act.findViewById<View>(R.id.ll_cartoon_type).visibility = View.VISIBLE
                else act.findViewById<View>(R.id.ll_cartoon_type).visibility = View.GONE
                act.findViewById<View>(R.id.rlv_headlistview).visibility = View.VISIBLE
                act.findViewById<View>(R.id.tv_remix).visibility = View.GONE
                // The lambda passed in shows the HD render-fail panel and hides both loaders when
                // gotoGifCreateByRemix invokes it.
                act.gotoGifCreateByRemix({
                    act.findViewById<View>(R.id.llt_hd_renderfail).visibility = View.VISIBLE
                    act.findViewById<View>(R.id.progressBar).visibility = View.GONE
                    act.findViewById<View>(R.id.community_loading).visibility = View.GONE
                })
            }
        }
    }

    override fun onRenderFail() {
        // Only a download-fail state of 1 shows the failure UI; any other value is reset to 0 and
        // nothing is shown.
        if (act.isDownLoadFail() == 1) {
            UIUtil.getInstance().dismissLoading()
            act.findViewById<View>(R.id.llt_hd_renderfail).visibility = View.VISIBLE
            act.findViewById<View>(R.id.progressBar).visibility = View.GONE
            act.findViewById<View>(R.id.community_loading).visibility = View.GONE
        } else {
            act.setDownLoadFail(0)
        }
    }
}
