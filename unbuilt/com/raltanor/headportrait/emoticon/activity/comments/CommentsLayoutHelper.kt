package com.raltanor.headportrait.emoticon.activity.comments

import androidx.recyclerview.widget.RecyclerView

class CommentsLayoutHelper {
    companion object {
        // Returns the layout manager of the given recycler view while the count is positive, else null.
        @JvmStatic
        fun layoutManagerOf(cls: Any?): RecyclerView.LayoutManager? {
            // The cast runs only after a positive count; null or a non-RecyclerView argument then
            // throws.
            return if (CommentsCounter.count() > 0) (cls as RecyclerView).layoutManager else null
        }
    }
}
