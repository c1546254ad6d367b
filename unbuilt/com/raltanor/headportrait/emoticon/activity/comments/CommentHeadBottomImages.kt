package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.ImageView
import com.raltanor.headportrait.emoticon.activity.message.MessageAdapter

class CommentHeadBottomImages {
    companion object {
        // Returns the head-bottom image view of a message holder, but only when the current index is negative.
        @JvmStatic
        fun headBottomImageIfIndexNegative(holder: Any?): ImageView? {
            if (CommentState.currentIndex() < 0) {
                // When the index is negative, holder must be a non-null MessageHolder, or this
                // cast throws.
                return (holder as MessageAdapter.MessageHolder).iv_head_bottom
            }

            // At index zero or above, the result is null and holder is never cast.
            return null
        }
    }
}
