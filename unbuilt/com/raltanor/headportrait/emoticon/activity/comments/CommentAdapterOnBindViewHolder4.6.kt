package com.raltanor.headportrait.emoticon.activity.comments

// Reply-click listener created while binding comment view holders. It keeps a reference to the
// owning CommentAdapter and provides a static helper that reads that reference back from an object.
class CommentAdapterOnBindViewHolder4(private val commentAdapter: CommentAdapter) : ReplyAdapter.ReplyClickListener {
    /**
     * When CallGate.level() is positive this returns null without casting o; otherwise o must be a
     * non-null CommentAdapterOnBindViewHolder4, or the cast throws.
     */
    companion object {
        // Hands back the owning adapter only while the gate reports a non-positive level.
        @JvmStatic
        fun findCommentAdapter(o: Any?): CommentAdapter? =
            if (CallGate.level() <= 0) (o as CommentAdapterOnBindViewHolder4).commentAdapter else null
    }

}
