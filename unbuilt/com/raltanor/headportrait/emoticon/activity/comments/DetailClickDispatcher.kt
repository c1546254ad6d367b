package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct

// Reads a state value and, when it is not positive, forwards the click to the
// social detail screen.
object DetailClickDispatcher {

    /**
     * Lets Java callers invoke this as a static method.
     */
    @JvmStatic
    fun onDetailClick(activity: Any?, view: Any?) {
        val state = DetailState.value()
        if (state > 0) return
        // Non-matching argument types throw ClassCastException; null arguments are passed on as
        // null.
        SocialDetailAct.handleDetail(activity as SocialDetailAct?, view as View?)
    }
}
