/*
 * Completes a public-avatar removal request by only dismissing the shared loading dialog, whether
 * it succeeds or fails; the result itself is not read.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class RemovePublicAvatarListener : BaseReqListener<PublicAvatarResult>() {
    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.getInstance().dismissLoadingDialog()
    }

    override fun onSuccess(result: PublicAvatarResult?) {
        UIUtil.getInstance().dismissLoadingDialog()
    }
}
