/*
 * Completes saving a private avatar. On success it writes the server's avatar id into the head
 * held by the ref and asks the fragment to reload its private avatar list. Failure only closes the
 * loading dialog.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref

class SaveUserPrivateAvatarListener(private val headInfoBean: Ref.ObjectRef<HeadInfoBean>, private val fragment: HeadManageFragment) :
    SSDataProvider.OnCreatePrivateAvatarListener {
    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.getInstance().dismissLoadingDialog()
    }

    override fun onSuccess(result: PrivateAvatarResult?) {
        // element is read when the callback runs, so whichever bean the ref holds at that moment
        // receives the id.
        headInfoBean.element.mAvatarId = result!!.response!!.avatarId
        fragment.getUserPrivateAvatarsList()
        UIUtil.getInstance().dismissLoadingDialog()
    }

}
