/*
 * Handles the public-avatar reply for HeadManageFragment, sending a non-null avatar and the
 * referenced head to doBingPublicAvatarChooser, and sending any failure or empty reply to
 * doBingPublicAvatar.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref

class BingPublicAvatarListener(private val headManageFragment: HeadManageFragment, private val headInfoBean: Ref.ObjectRef<HeadInfoBean>) :RequestManage.MyPublicAvatarListener{
    override fun onFail(types: ServerErrorTypes?) {
        headManageFragment.doBingPublicAvatar()
    }

    override fun onGetAvatar(avatar: MyPublicAvatar?) {
        if(avatar!=null){
            // headInfoBean.element is dereferenced only now, so whatever head the shared reference
            // holds when the reply comes is passed on.
            headManageFragment.doBingPublicAvatarChooser(headInfoBean.element,avatar)
        } else {
            headManageFragment.doBingPublicAvatar()
        }
    }
}
