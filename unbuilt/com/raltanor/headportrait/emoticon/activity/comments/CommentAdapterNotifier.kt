package com.raltanor.headportrait.emoticon.activity.comments

import androidx.recyclerview.widget.RecyclerView

// Notifies a RecyclerView adapter that one item has changed, but only when the item count
// is greater than zero.
class CommentAdapterNotifier {

    companion object {
        @JvmStatic
        fun refreshItem(adapter: Any?, index: Int) {
            val ctr = CommentItemCounter.itemCount()
            // Skips when the count is zero or below; otherwise a null or non-adapter argument
            // makes the cast throw.
            if (ctr > 0) {
                (adapter as RecyclerView.Adapter<*>).notifyItemChanged(index)
            }
        }
    }
}
