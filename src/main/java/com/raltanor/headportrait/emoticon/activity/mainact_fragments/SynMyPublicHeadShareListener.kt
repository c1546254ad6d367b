/*
 * Stores the generated share link on the user's public head, writing the short link string and the
 * result's share id. They go onto whichever head the Ref.ObjectRef holds when the callback runs,
 * not the one it held at construction. Success and failure both dismiss the loading indicator.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.net.Uri
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.aa_avator_sync.FireBaseShareLinkUtil
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref

class SynMyPublicHeadShareListener(val headInfoBean:Ref.ObjectRef<HeadInfoBean>,  val result: PublicAvatarResult?) : FireBaseShareLinkUtil.FireBaseShareListener {
    override fun onGetUrl(shortLink: Uri, flowchartLink: Uri) {
        headInfoBean.element.shortLinkUrl = shortLink.toString()+""
        headInfoBean.element.deeplinkID = result!!.response!!.shareId
        UIUtil.instance().dismiss()
    }

    override fun onFail() {
        UIUtil.instance().dismiss()
    }
}
