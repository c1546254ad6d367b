package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem

// Reply click listener; the companion helper returns the id of a reply item, or 0 when the count is not positive.
class CommentAdapterOnBindViewHolder4 : ReplyAdapter.ReplyClickListener {

    companion object {
        @JvmStatic
        fun replyItemId(item: Any?): Int {
            // When the count is positive, item must be a non-null ReplyItem, or the cast throws.
            return if (ReplyCounter.count() > 0) (item as ReplyItem).id else 0
        }
    }
}
