/*
 * Handles the result of downloading the user's public head for HeadManageFragment. Failure calls
 * the fragment's showSynFail, success refreshes the fragment's own head, and both close the
 * loading dialog.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.aa_avator_sync.HeadSynManageListener
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import com.raltanor.renders.local.HeadInfoBean

class DownMyPublicHeadListener(private val avatar: MyPublicAvatar, private val fragment: HeadManageFragment) : HeadSynManageListener {
    override fun onFail() {
        fragment.showSynFail()
        UIUtil.getInstance().dismissLoadingDialog()
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        // The head is tagged with the server avatar id before freshMyHead runs.
        headInfoBean.mAvatarId = avatar.avatarId
        fragment.freshMyHead()
        UIUtil.getInstance().dismissLoadingDialog()
    }

}
