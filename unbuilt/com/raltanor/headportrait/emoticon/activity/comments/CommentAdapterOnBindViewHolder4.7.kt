package com.raltanor.headportrait.emoticon.activity.comments

import kotlin.jvm.internal.Ref

/*
 *The implementation of the next level comment click event
 */
class CommentAdapterOnBindViewHolder4(val holder: Ref.ObjectRef<CommentAdapter.CommentHolder>) : ReplyAdapter.ReplyClickListener {

    companion object {
        /** Returns the captured holder of the given listener while the gate state is positive, else null. */
        @JvmStatic
        fun holderOf(listener: Any?): Ref.ObjectRef<*>? {
            // The listener is only cast when the gate is open, so then a null or foreign listener
            // throws instead of returning null.
            return if (AccessGate.state() > 0) (listener as CommentAdapterOnBindViewHolder4).holder else null
        }
    }
}
