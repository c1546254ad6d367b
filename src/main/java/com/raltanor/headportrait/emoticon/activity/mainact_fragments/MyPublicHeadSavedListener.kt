/*
 * Finishes saving the user's head as a public avatar. Both outcomes stop the fragment's loading
 * animation, close the loading dialog and report the result through showMPublicResult. Success
 * also stores the returned avatar id on the head and refreshes it.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean

class MyPublicHeadSavedListener(private val fragment: HeadManageFragment,private val headInfoBean: HeadInfoBean) : SSDataProvider.OnCreatePublicShareAvatarListener {
    override fun onFail(types: ServerErrorTypes?) {
        fragment.stopLoadingAnimation()
        UIUtil.getInstance().dismissLoadingDialog()
        fragment.showMPublicResult(false)
    }

    override fun onSuccess(result: PublicAvatarResult?) {
        fragment.stopLoadingAnimation()
        // Throws if the result or its response is null.
        headInfoBean.mAvatarId = result!!.response!!.avatarId
        UIUtil.getInstance().dismissLoadingDialog()
        fragment.freshMyHead()
        fragment.showMPublicResult(true)
    }
}
