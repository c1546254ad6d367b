package com.raltanor.headportrait.emoticon.activity.comments

import androidx.recyclerview.widget.RecyclerView

// Scroll listener for the comment list, bound to the activity that owns it.
class CommentScrollListener(private val activity: CommentListActivity) : RecyclerView.OnScrollListener() {

	companion object {
		// Returns the owning activity of the given listener when ScrollOffsets.offset() is negative, else null.
		@JvmStatic
		fun activityOf(listener: Any?): CommentListActivity? {
			// A zero offset counts as non-negative, so null is returned.
			if (ScrollOffsets.offset() < 0)
				// A null listener or one of another type makes this cast throw.
				return (listener as CommentScrollListener).activity
			return null
		}
	}
}
