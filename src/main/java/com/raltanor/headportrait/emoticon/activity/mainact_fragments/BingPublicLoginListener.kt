/*
 * After a successful login, asks HeadManageFragment for the user's public head and handles the
 * reply with BingPublicAvatarCallback, which gets the same head reference; a failed login does
 * nothing.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.aalogin.SSLoginUtil
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref

class BingPublicLoginListener(private val headManageFragment: HeadManageFragment, private val headInfoBean: Ref.ObjectRef<HeadInfoBean>) : SSLoginUtil.SSLoginListerner {
    override fun onSuccess() {
        headManageFragment.getMyPublicHead(BingPublicAvatarCallback(headManageFragment,headInfoBean))
    }

    override fun onFail(code: Int) {

    }


}
