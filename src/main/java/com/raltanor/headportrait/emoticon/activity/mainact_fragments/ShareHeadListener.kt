/*
 * Closes the loading dialog when a share-avatar creation request finishes. Only failure reaches
 * back into the fragment, through onShareError, which runs before the dialog is dismissed.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.CreateAvatarResult
import com.raltanor.networks.ServerErrorTypes

class ShareHeadListener(private val fragment:HeadManageFragment) : SSDataProvider.OnCreateShareAvatarListener {
    override fun onSuccess(createAvatarResult: CreateAvatarResult?) {
        UIUtil.getInstance().dismissLoadingDialog()
    }

    override fun onFail(errorTypes: ServerErrorTypes?) {
        fragment.onShareError()
        UIUtil.getInstance().dismissLoadingDialog()
    }

}
