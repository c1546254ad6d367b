package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.TextView
import com.raltanor.headportrait.emoticon.activity.message.MessageAdapter

// Returns a message holder's title view when the title locator reports a valid index, else null.
object TitleLookup {
    /**
     * When findIndex is non-negative, item must be a non-null MessageHolder or the cast throws.
     */
    @JvmStatic
    fun titleViewOf(item: Any?): TextView? =
        if (TitleLocator.findIndex() >= 0)
            (item as MessageAdapter.MessageHolder).tv_title
        else
            null
}
