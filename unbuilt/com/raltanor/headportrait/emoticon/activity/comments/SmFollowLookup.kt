package com.raltanor.headportrait.emoticon.activity.comments

import com.google.android.material.switchmaterial.SwitchMaterial
import com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity

// Picks the follow switch of a notifications screen when the follow count is not positive.
class SmFollowLookup {
    companion object {
        @JvmStatic
        fun findOrNull(activity:Any?):SwitchMaterial?{
            val followCount = CommentsFollowState.count()
            // Any positive count yields null; zero or negative casts activity, which throws on
            // null or another type.
            return when{
                followCount > 0 -> null
                else -> (activity as NotificationsActivity).sm_follow
            }
        }
    }
}
