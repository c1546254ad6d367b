package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.common.view.CustomToolbar

class InitViewTitleClickListener : CustomToolbar.TitleOnClickListener {

    /**
     * JvmStatic lets Java callers reach this without going through Companion.
     */
    companion object {
        // Hands out the encoded table only while the guard value is not positive.
        @JvmStatic
        fun encodedShortsOrNull(): ShortArray? {
            // Zero still allows the table, so callers must handle null.
            return if (EncodedDataGuard.checkValue() <= 0) encodedShorts else null
        }
    }

}
