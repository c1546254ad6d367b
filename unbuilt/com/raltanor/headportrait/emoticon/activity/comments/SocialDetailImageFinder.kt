package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.ImageView
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct

class SocialDetailImageFinder {
    companion object {
        // Gives the detail image of the activity only while the pending count is not positive.
        @JvmStatic
        fun findDetailImage(o: Any?): ImageView? {
            return if (PendingCounter.pendingCount() <= 0)
                // A non-null argument that is not a SocialDetailAct throws ClassCastException
                // here; null passes through.
                SocialDetailAct.detailImage(o as SocialDetailAct?)
            else
                null
        }
    }
}
