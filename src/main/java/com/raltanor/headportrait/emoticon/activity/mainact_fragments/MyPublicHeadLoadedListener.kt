/*
 * Decides what happens after fetching the user's public avatar. If one exists, it goes to the
 * fragment's public-avatar chooser. If none exists, or the request fails, the camera activity is
 * launched for MHEADUID.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import com.raltanor.networks.ServerErrorTypes

class MyPublicHeadLoadedListener(private val fragment: HeadManageFragment) :
    RequestManage.MyPublicAvatarListener {
    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.getInstance().dismissLoadingDialog()
        fragment.launchCameraActivity(fragment.MHEADUID)
    }

    override fun onGetAvatar(avatar: MyPublicAvatar?) {
        // The dialog is dismissed first, before either branch opens a new screen.
        UIUtil.getInstance().dismissLoadingDialog()
        if (avatar != null) {
            fragment.doBingPublicAvatarChooser(null, avatar)
        } else {
            fragment.launchCameraActivity(fragment.MHEADUID)
        }

    }

}
