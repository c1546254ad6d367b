/*
 * Runs a like once SSLoginUtil reports a successful login. It calls HotSocialAdapter.likeItem with
 * the captured item and position, the SocialTwoHolder's anim view and the adapter's login state
 * read at that moment. A failed login does nothing.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import com.raltanor.headportrait.aalogin.SSLoginUtil
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.emoticon.holder.socials.SocialTwoHolder
import kotlin.jvm.internal.Ref

class HotSocialTwoLoginListener(val adapter: HotSocialAdapter, val item: Ref.ObjectRef<SocialItem>, val holder: Ref.ObjectRef<SocialTwoHolder>, val position: Int) : SSLoginUtil.SSLoginListerner {
    override fun onSuccess() {
        adapter.likeItem(item.element, holder.element.animView(), position, adapter.loginState())
    }

    override fun onFail(errorCode: Int) {

    }
}
