/*
 * An ImageViewTarget for the SocialTwoHolder held in a Ref.ObjectRef. b keeps the base behavior
 * and shows the loading view, while p hides the loading view and puts the drawable into the
 * holder's image view.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget
import com.raltanor.headportrait.emoticon.holder.socials.SocialTwoHolder
import kotlin.jvm.internal.Ref

class HotSocialTwoImageTarget(val holder: Ref.ObjectRef<SocialTwoHolder>, view: ImageView?) : ImageViewTarget<Drawable>(view) {
    override fun b(drawable: Drawable?) {
        super.b(drawable)
        holder.element.loadingView().visibility = View.VISIBLE
    }

    /**
     * p does not call super, and it reads holder.element at call time, so the drawable goes to
     * whichever holder the ref holds then.
     */
    override protected fun p(drawable: Drawable?) {
        holder.element.loadingView().visibility = View.GONE
        holder.element.imageView().setImageDrawable(drawable)
    }
}
