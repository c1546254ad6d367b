package com.raltanor.headportrait.emoticon.activity.comments

import kotlin.jvm.internal.Ref

class CommentAdapterOnBindViewHolder4() : ReplyAdapter.ReplyClickListener {
    companion object {
        // Returns the element held by the given reference, or null when the gate value is negative.
        @JvmStatic
        fun refElement(o: Any?): Any? {
            // A zero gate value still reads the element; a null or non-Ref argument throws.
            return if (FlowGate.gateValue() >= 0) (o as Ref.ObjectRef<*>).element else null
        }
    }
}
