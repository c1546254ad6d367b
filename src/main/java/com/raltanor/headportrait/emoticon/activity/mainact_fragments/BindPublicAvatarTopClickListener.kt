/*
 * Reacts to the head sync started when a public avatar is bound: failure shows the fragment's
 * sync-failure state, while success copies the avatar id onto the returned head and refreshes the
 * fragment's own head. Both paths dismiss the shared loading indicator.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.aa_avator_sync.HeadSynManageListener
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import com.raltanor.renders.local.HeadInfoBean

//绑定公共头像时的回调

class BindPublicAvatarTopClickListener(val avatar: MyPublicAvatar,val fragment:HeadManageFragment):HeadSynManageListener {
    override fun onFail() {
        fragment.showSynFail()
        UIUtil.instance().dismiss()
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        headInfoBean.mAvatarId = avatar.avatarId
        //刷新部分信息到我Head
        fragment.freshMyHead()
        UIUtil.instance().dismiss()
    }
}
