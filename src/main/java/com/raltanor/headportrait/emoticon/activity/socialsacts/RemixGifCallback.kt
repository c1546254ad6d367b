/*
 * Render listener for the standard remix path. Each successful render writes its output path into
 * one resource item and increments a counter shared by every listener in the batch. When the
 * counter reaches the batch size, the activity's detail is copied into socialItemDetailNew. Only
 * if a render had failed earlier are the loading views hidden and GIF creation started again. A
 * failed render either shows the failure layout or resets the download-fail flag to 0.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.text.TextUtils
import android.view.View

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import com.raltanor.renderutils.SSRenderUtilNew

/**
 * sucNumber is a one-element array, so every listener built for the same batch increments the same
 * count, and size is the batch total.
 */
class RemixGifCallback(private val itemResource:SocialResrouceItem,
                                      private val sucNumber:IntArray,
                                      private val size:Int,
                                      private val detailAct:SocialDetailAct
):SSRenderUtilNew.SSRenderUtilListener {

    override fun onRenderSuc(gifpath: String) {
        // An empty path counts as no result, so the counter does not advance and the batch cannot
        // complete through this call.
        if(TextUtils.isEmpty(gifpath))return
        itemResource.resource!!.mRenderSmallPath=gifpath
        itemResource.resource!!.mRenderStaticPath=gifpath
        itemResource.resource!!.isHDCartoon=false
        sucNumber[0]++
        if (sucNumber[0] == size) {
            detailAct.socialItemDetailNew = detailAct.socialItemDetail
            if (detailAct.isRenderFail) {
                detailAct.isRenderFail = false
                detailAct.progressBar.visibility = View.GONE
                detailAct.community_loading.visibility = View.GONE
                detailAct.rl_video.visibility = View.GONE
                if (detailAct.isShowType) {
                    detailAct.ll_cartoon_type.visibility = View.VISIBLE
                } else
                    detailAct.ll_cartoon_type.visibility = View.GONE
                detailAct.rlv_headlistview.visibility = View.VISIBLE
                detailAct.binding.btnRemix.visibility = View.GONE

                detailAct.gotoGifCreateByRemix {
                    detailAct.llt_hd_renderfail.visibility = View.VISIBLE
                    detailAct.progressBar.visibility = View.GONE
                    detailAct.community_loading.visibility = View.GONE
                }
            }
        }
    }

    override fun onRenderFail() {
        if (detailAct.isDownLoadFail==1) {
            UIUtil.getInstance().dismissLoadingDialog()
            detailAct.llt_hd_renderfail.visibility = View.VISIBLE
            detailAct.progressBar.visibility = View.GONE
            detailAct.community_loading.visibility = View.GONE
        } else
            detailAct.isDownLoadFail = 0
    }



}
