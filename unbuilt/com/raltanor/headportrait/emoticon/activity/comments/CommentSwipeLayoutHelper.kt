package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.LinearLayout

// Returns a comment holder's swipe layout when the swipe count is positive, else null.
class CommentSwipeLayoutHelper {

    companion object{
        @JvmStatic
        fun getSwipeLayout(holder: Any?): LinearLayout?{
            var layout: LinearLayout?=null
            // At zero or fewer swipes the holder is never cast.
            if(CommentSwipeState.getSwipeCount()>0) {
                // The cast throws on a null or non-CommentHolder argument.
                layout = (holder as CommentAdapter.CommentHolder).swipe_layout
            }
            return layout
        }
    }
}
