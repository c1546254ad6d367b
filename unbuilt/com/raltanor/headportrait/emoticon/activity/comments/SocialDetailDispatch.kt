package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct

class SocialDetailDispatch {

    companion object {

        // Hands the view to the activity only while the order check is not positive.
        @JvmStatic
        fun dispatchToDetail(activity: Any?, view: Any?) {
            if (SocialCommentOrder.compareItems() <= 0) {
                // Both casts throw ClassCastException on any other type, but null values pass
                // through unchanged.
                SocialDetailAct.onViewClicked(activity as SocialDetailAct?, view as View?)
            }
        }
    }
}
