package com.raltanor.headportrait.emoticon.activity.comments

open class CommentActivity {

    companion object {

        /**
         * Returns the adapter's item count while the pending count is positive, otherwise zero.
         */
        @JvmStatic
        fun itemCountOrZero(adapter: Any?): Int {
            // The adapter is only cast when pending is positive; otherwise null or any type
            // returns zero.
            return if (CommentCounter.pending() > 0) {
                (adapter as CommentAdapter).itemCount
            } else {
                0
            }
        }
    }
}
