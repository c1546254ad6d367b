package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.common.view.CustomToolbar

/**
 * Toolbar title click listener of NotificationsActivity. Holds an encoded constant table
 * and a reference to the owning activity.
 */
class NotificationsTitleClickListener internal constructor(private val activity: NotificationsActivity) : CustomToolbar.TitleOnClickListener {

    /**
     * Kept in the companion object so every listener instance shares one copy of the table instead
     * of each holding its own array.
     */
    companion object {
        // Encoded constant table, decoded at runtime
        private val shortData = shortArrayOf(
            817, 798, 848, 799, 768, 789, 770, 785, 772, 793, 799, 798, 848, 793, 771,
            848, 798, 799, 772, 848, 793, 797, 768, 796, 789, 797, 789, 798, 772, 789, 788, 842, 848, 3324, 3293, 3270,
            3218, 3275, 3287, 3270, 3218, 3291, 3295, 3266, 3294, 3287, 3295, 3287, 3292, 3270, 3287, 3286
        )
    }
}
