package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailRunnable3

class CommentLabelHelper {

    companion object {

        /**
         * get the label of a comment for the given item.
         *
         * @param item - the SocialDetailRunnable3 which holds the label.
         * @return the label when the comment counter is above zero, else null.
         */
        @JvmStatic
        public fun getLabel(item: Any?): String? {
            // The item is cast only when the counter is positive; then a null or other-typed item
            // throws, otherwise null returns.
            return if (CommentCounter.count() > 0) {
                (item as SocialDetailRunnable3).label
            } else null
        }
    }
}
