/*
 * Declares a toolbar title click listener tied to one MessageListActivity, holding that activity
 * plus a short array shared by all instances through the companion object.
 */
package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.common.view.CustomToolbar

class InitViewListener(private val activity: MessageListActivity) : CustomToolbar.TitleOnClickListener {
    companion object {
        /**
         * Private to the companion, so only code inside InitViewListener can read these values.
         */
        private val encodedShorts = shortArrayOf(1801, 1830, 1896, 1831, 1848, 1837, 1850, 1833, 1852, 1825, 1831, 1830, 1896, 1825, 1851, 1896,
                1830, 1831, 1852, 1896, 1825, 1829, 1848, 1828, 1837, 1829, 1837, 1830, 1852, 1837, 1836, 1906, 1896, 3092, 3125, 3118, 3194, 3107, 3135,
                3118, 3194, 3123, 3127, 3114, 3126, 3135, 3127, 3135, 3124, 3118, 3135, 3134)
    }
}
