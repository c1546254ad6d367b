package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.common.view.CustomToolbar

// Title click listener for the notifications toolbar, holding the owning activity.
class NotificationsActivityInitView1 (private val activity: NotificationsActivity): CustomToolbar.TitleOnClickListener {

    companion object {
        /**
         * Gets the owning activity back from a listener object, or null when the guard value is positive.
         */
        @JvmStatic
        fun activityOf(listener: Any?): NotificationsActivity? {
            // The cast runs only when the guard is zero or below, and a null or non-matching
            // listener then throws.
            return if (FlowGuard.state() <= 0) (listener as NotificationsActivityInitView1).activity else null
        }
    }
}
