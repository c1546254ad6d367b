/*
 * Forwards a click on the view to SocialActsHelper.handle, passing the adapter, two shared
 * reference holders and the position given at construction, plus the clicked view.
 */
package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import com.raltanor.headportrait.emoticon.activity.message.CommentPositionAccessor
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialActsHelper
import kotlin.jvm.internal.Ref

class CommentClickListener constructor(
        @JvmField val adapter: CommentAdapter,
        @JvmField val commentRef: Ref.ObjectRef<*>,
        @JvmField val replyRef: Ref.ObjectRef<*>,
        @JvmField val position: Int) : View.OnClickListener {
    /**
     * The refs are passed as holders rather than their current elements, so handle can see values
     * set into them after this listener was built.
     */
    override fun onClick(v: View) {
        // Each argument is read from this listener through a static accessor
        SocialActsHelper.handle(
                AdapterAccessor.getAdapter(this),
                CommentRefAccessor.getCommentRef(this),
                ReplyRefAccessor.getReplyRef(this),
                CommentPositionAccessor.getPosition(this),
                v)
    }
}
