package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import com.raltanor.headportrait.emoticon.activity.ui.home.ReplyClickDispatcher
import com.raltanor.headportrait.emoticon.activity.ui.home.ReplyClickRefAccess
import kotlin.jvm.internal.Ref

/**
 * Keeps a shared Ref.ObjectRef, so any change to its element after construction is seen when a
 * click arrives.
 */
class ReplyClickListener(
    @JvmField val replyAdapter: ReplyAdapter,
    @JvmField val objectRef: Ref.ObjectRef<*>
) : View.OnClickListener {

    // Hands the click on to the dispatcher together with this listener's adapter and reference.
    override fun onClick(view: View?) {
        // The view may be null and is passed on unchecked.
        ReplyClickDispatcher.dispatchClick(
            ReplyClickFieldAccess.getReplyAdapter(this),
            ReplyClickRefAccess.getObjectRef(this),
            view
        )
    }

}
