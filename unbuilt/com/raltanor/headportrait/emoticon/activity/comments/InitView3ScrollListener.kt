package com.raltanor.headportrait.emoticon.activity.comments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InitView3ScrollListener : RecyclerView.OnScrollListener() {
    companion object {
        // Asks the layout manager for its position only while the check is not positive.
        @JvmStatic
        fun scrollPosition(manager: Any?): Int {
            // The cast throws for a null or non-LinearLayoutManager argument, but only when
            // probe() returns zero or less.
            return if (ScrollCheck.probe() <= 0) (manager as LinearLayoutManager).B2() else 0
        }
    }
}
