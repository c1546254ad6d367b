/*
 * Receives the Firebase short link for a created avatar: it stores the link text and the avatar's
 * server id on the head, then asks the fragment to share the link under the "avatar_list" source;
 * on failure it reports a share error.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.net.Uri
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.aa_avator_sync.FireBaseShareLinkUtil
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.CreateAvatarResult
import com.raltanor.renders.local.HeadInfoBean

class ShareHeadLinkListener(private val headInfoBean: HeadInfoBean, private val createAvatarResult: CreateAvatarResult?, private val headManageFragment: HeadManageFragment) : FireBaseShareLinkUtil.FireBaseShareListener {
    override fun onFail() {
        headManageFragment.onShareError()
        UIUtil.getInstance().hideLoading()
    }

    override fun onGetUrl(shortLink: Uri, flowchartLink: Uri) {
        headInfoBean.shortLinkUrl = "" + shortLink
        headInfoBean.deeplinkID = createAvatarResult!!.response!!.id
        // The same server id just stored as deeplinkID is passed to shareLink together with the
        // saved short link.
        headManageFragment.shareLink(headInfoBean.shortLinkUrl, "avatar_list", createAvatarResult!!.response!!.id)
        UIUtil.getInstance().hideLoading()
    }
}
