package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.socialsacts.DetailOpenTask
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct

class CommentsPanel {
/**
 * The position check runs first, so a null or non-DetailOpenTask argument only throws when it is
 * non-negative.
 */
companion object {
    /**
     * Returns the detail activity held by the given task, or null when no position is set.
     */
    @JvmStatic
    fun detailActOf(o: Any?): SocialDetailAct? = if (CommentIndexLookup.position() >= 0) (o as DetailOpenTask).activity else null }
}
