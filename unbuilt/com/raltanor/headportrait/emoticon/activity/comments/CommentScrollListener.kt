package com.raltanor.headportrait.emoticon.activity.comments

import androidx.recyclerview.widget.RecyclerView


// Scroll listener for the comment list of CommentListActivity.
class CommentScrollListener(val activity: CommentListActivity) : RecyclerView.OnScrollListener() {
    /**
     * Shared by every listener instance and fixed once the class loads.
     */
    
        /**
         * Passing null or a non-LayoutManager throws from the cast whenever FlowCounter.current()
         * is non-negative.
         */
        

    
    companion object {
        /**
         * Twelve values, kept as numbers rather than as literal text.
         */
        private val encodedChars = shortArrayOf(1961, 1982, 1976, 1954, 1976, 1975, 1982, 1961, 1933, 1970, 1982, 1964)
    

            // Returns the layout manager's z0() value while FlowCounter reports a non-negative state, else 0.
            @JvmStatic
            fun visibleItemCount(layoutManager: Any?): Int =
                if (FlowCounter.current() >= 0) (layoutManager as RecyclerView.LayoutManager).z0() else 0
        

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
