package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem
import kotlin.jvm.internal.Ref

// Reply click callback bound to the comment item and holder of one adapter row.
class ReplyClickHandler internal constructor(
    internal val adapter: CommentAdapter,
    internal val item: Ref.ObjectRef<CommentItem>,
    internal val holder: Ref.ObjectRef<CommentAdapter.CommentHolder>
) : ReplyAdapter.ReplyClickListener {
    /**
     * One table is shared by every handler and is built once, when the companion is first loaded.
     */
    companion object {
        /**
         * Each entry must fit in a Short, from -32768 to 32767.
         */
        private val codeTable = shortArrayOf(
            2638, 2643, 2626, 2634, 2582, 392, 405, 388, 396, 464,
            752, 749, 764, 756, 680, 466, 463, 478, 470, 394
        )
    }
}
