package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.common.view.CustomToolbar

class InitViewTitleClickListener(private val activity: MessageListActivity) : CustomToolbar.TitleOnClickListener {
    /**
     * JvmStatic lets Java callers reach this without going through Companion.
     */
    
    companion object {
        // Returns the activity that owns the given listener while the gate level is positive, else null.
        @JvmStatic
        fun getOwnerActivity(o: Any?): MessageListActivity? {
            // A null or non-listener argument throws when the level is positive; otherwise no cast
            // runs.
            return if (AccessGate.level() > 0) (o as InitViewTitleClickListener).activity else null
        }
    

        // Hands out the encoded table only while the guard value is not positive.
        @JvmStatic
        fun encodedShortsOrNull(): ShortArray? {
            // Zero still allows the table, so callers must handle null.
            return if (EncodedDataGuard.checkValue() <= 0) encodedShorts else null
        }
    
    }
}
