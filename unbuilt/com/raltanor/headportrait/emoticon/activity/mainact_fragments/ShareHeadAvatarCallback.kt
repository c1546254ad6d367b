/*
 * Handles the server reply after an avatar is created for sharing. When the app language is CN,
 * success only hides the loading indicator; otherwise it requests a Firebase share link for the
 * new avatar's id and icon and hands the result to ShareHeadLinkListener, which hides loading once
 * the link arrives. Failure reports a share error and hides loading.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_avator_sync.FireBaseShareLinkUtil
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.CreateAvatarResult
import com.raltanor.headportrait.language.control.InitAppLanguage
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean

class ShareHeadAvatarCallback(private val headManageFragment: HeadManageFragment, private val headInfoBean: HeadInfoBean) : SSDataProvider.OnCreateShareAvatarListener {
    override fun onSuccess(result: CreateAvatarResult?) {
        val title = headManageFragment.getString(R.string.dynamic_link_title)
        val subStr = headManageFragment.getString(R.string.dynamic_link_sub)
        // The language check ignores case, so "cn" also takes this branch.
        if (InitAppLanguage.getCurrentLanguage().equals("CN", true))
            UIUtil.getInstance().hideLoading()
        else
            FireBaseShareLinkUtil.createShareLink(result!!.response!!.id, result.response!!.iconPath, title, subStr, ShareHeadLinkListener(headInfoBean, result, headManageFragment))
    }

    override fun onFail(types: ServerErrorTypes?) {
        headManageFragment.onShareError()
        UIUtil.getInstance().hideLoading()
    }
}
