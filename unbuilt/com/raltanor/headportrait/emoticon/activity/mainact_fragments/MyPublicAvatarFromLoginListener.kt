/*
 * Handles the public-avatar reply requested by LoginThenMyPublicHeadListener, routing it exactly
 * as MyPublicAvatarFetchListener does. The loading indicator is dismissed first, then a returned
 * avatar goes to the fragment's chooser. A null avatar or a failed request opens the camera
 * activity for mHEADUID.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import com.raltanor.networks.ServerErrorTypes

class MyPublicAvatarFromLoginListener (val fragment:HeadManageFragment): RequestManage.MyPublicAvatarListener {
    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.instance().dismiss()
        fragment.launchCameraActivity(fragment.mHEADUID)
    }

    override fun onGetAvatar(avatar: MyPublicAvatar?) {
        UIUtil.instance().dismiss()
        if (null != avatar) {
            fragment.doBingPublicAvatarChooser(null, avatar)
        } else {
            fragment.launchCameraActivity(fragment.mHEADUID)
        }
    }
}
