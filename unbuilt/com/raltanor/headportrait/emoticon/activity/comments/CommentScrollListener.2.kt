package com.raltanor.headportrait.emoticon.activity.comments

import androidx.recyclerview.widget.RecyclerView

class CommentScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Passing null or a non-LayoutManager throws from the cast whenever FlowCounter.current()
         * is non-negative.
         */
        companion object {
            // Returns the layout manager's z0() value while FlowCounter reports a non-negative state, else 0.
            @JvmStatic
            fun visibleItemCount(layoutManager: Any?): Int =
                if (FlowCounter.current() >= 0) (layoutManager as RecyclerView.LayoutManager).z0() else 0
        }

    }
