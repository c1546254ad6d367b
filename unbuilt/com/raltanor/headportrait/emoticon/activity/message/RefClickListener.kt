/*
 * Forwards each view click to SocialActsHandler.handleClick, along with two values that
 * FirstRefResolver and SecondRefResolver compute from this listener.
 */
package com.raltanor.headportrait.emoticon.activity.message

import android.view.View
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.FirstRefResolver
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialActsHandler
import com.raltanor.headportrait.emoticon.activity.ui.home.SecondRefResolver
import kotlin.jvm.internal.Ref

class RefClickListener(
    @JvmField val firstRef: Ref.ObjectRef<*>,
    @JvmField val secondRef: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Kotlin evaluates arguments left to right, so FirstRefResolver runs before
        // SecondRefResolver. The view v may be null here and is passed on unchanged.
        SocialActsHandler.handleClick(FirstRefResolver.resolve(this), SecondRefResolver.resolve(this), v)
    }
}
