package com.raltanor.headportrait.emoticon.activity.comments

import android.content.Intent
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct

object DetailCodeResolver {

    // When the guard value is negative, the social detail activity and its intent
    // are handed on to the activity's intent handler.
    @JvmStatic
    fun dispatchDetailIntent(activity: Any?, intent: Any?) {
        if (FlowGuard.state() < 0) {
            // Nullable casts let null through, but a non-null argument of another type throws
            // ClassCastException.
            SocialDetailAct.applyIntent(activity as SocialDetailAct?, intent as Intent?)
        }
    }
}
