/*
 * Handles the head sync that follows fetching the user's public avatar. Either outcome clears the
 * fragment's gettingMyPublicAvatar flag. Success also stamps the synced head with the avatar id,
 * refreshes the fragment's own head and writes a debug log line.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.aa_avator_sync.HeadSynManageListener
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print

class CheckMyPublicHeadAvatarListener(val fragment:HeadManageFragment,val avatar: MyPublicAvatar) : HeadSynManageListener {
    override fun onSuccess(headInfoBean: HeadInfoBean) {
        fragment.gettingMyPublicAvatar = false
        headInfoBean.mAvatarId = avatar.avatarId
        fragment.freshMyHead()
        Print.d(fragment.`TAG`, "onSuccess", "download public avatar successful,fresh my public head ui")
    }

    override fun onFail() {
        fragment.gettingMyPublicAvatar = false
    }
}
