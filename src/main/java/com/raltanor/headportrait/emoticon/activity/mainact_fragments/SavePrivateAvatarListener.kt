/*
 * Finishes saving a private avatar: on success it stores the server's avatar id on the head,
 * requests a Firebase share link for the new avatar, refreshes the fragment's private avatar list
 * and hides the loading indicator; on failure it only hides the loading indicator.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_avator_sync.FireBaseShareLinkUtil
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean

class SavePrivateAvatarListener(private val headInfoBean: HeadInfoBean, private val headManageFragment: HeadManageFragment) :
        SSDataProvider.OnCreatePrivateAvatarListener {
    override fun onSuccess(result: PrivateAvatarResult?) {
        // The id is written before the link is requested, so the head already carries it when
        // SaveUserPrivateAvatarShareListener receives it along with the result.
        headInfoBean.mAvatarId = result!!.response!!.avatarId
        val titleStr = headManageFragment.getString(R.string.dynamic_link_title)
        val subStr = headManageFragment.getString(R.string.dynamic_link_sub)
        FireBaseShareLinkUtil.createShareLink(result.response!!.shareId, result.response!!.iconPath, titleStr, subStr, SaveUserPrivateAvatarShareListener(headInfoBean, result))
        headManageFragment.getUserPrivateAvatarsList()
        UIUtil.getInstance().hideLoading()
    }

    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.getInstance().hideLoading()
    }
}
