/*
 * Receives the share link generated for a private avatar: on success it stores the short link
 * string on the head, along with the share id from the saved result. Both outcomes dismiss the
 * loading indicator.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.net.Uri
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.aa_avator_sync.FireBaseShareLinkUtil
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import com.raltanor.renders.local.HeadInfoBean

//保存

class SaveUserPrivateAvatarShareListener(val headInfoBean: HeadInfoBean, val result: PrivateAvatarResult?) : FireBaseShareLinkUtil.FireBaseShareListener {
    override fun onGetUrl(shortLink: Uri, flowchartLink: Uri) {
        headInfoBean.shortLinkUrl = shortLink.toString()+""
        // result and its response must both be non-null here, or the !! throws.
        headInfoBean.deeplinkID = result!!.response!!.shareId
        UIUtil.instance().dismiss()
    }

    override fun onFail() {
        UIUtil.instance().dismiss()
    }
}
