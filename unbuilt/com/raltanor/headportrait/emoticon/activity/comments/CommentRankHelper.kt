package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity

public class CommentRankHelper {
    companion object {
        // When the computed rank is non-negative, hands the activity and the view
        // to the notifications screen's view handler.
        @JvmStatic
        fun openNotificationIfRanked(activityRef: Any?, v: Any?) {
            if (Rank.computeRank() >= 0) {
                // Nullable casts let null through, but any non-null argument of another type
                // throws ClassCastException.
                NotificationsActivity.handleViewClick(activityRef as NotificationsActivity?, v as View?)
            }
        }
    }
}
