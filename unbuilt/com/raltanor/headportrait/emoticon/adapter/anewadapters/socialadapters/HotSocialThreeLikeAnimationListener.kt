/*
 * Ties a MyFrameAnimation to the like view of the SocialThreeHolder in a Ref.ObjectRef, showing
 * the view when the animation starts and hiding it when the animation ends.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import com.raltanor.headportrait.emoticon.holder.socials.SocialThreeHolder
import com.raltanor.headportrait.utils.custom.MyFrameAnimation
import kotlin.jvm.internal.Ref

class HotSocialThreeLikeAnimationListener(val holder: Ref.ObjectRef<SocialThreeHolder>) : MyFrameAnimation.OnFrameAnimationListener {
    override fun onEnd() {
        holder.element.likeView().visibility = View.GONE
    }

    override fun onStart() {
        holder.element.likeView().visibility = View.VISIBLE
    }
}
