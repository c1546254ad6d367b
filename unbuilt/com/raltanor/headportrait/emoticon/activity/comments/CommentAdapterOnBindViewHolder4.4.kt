package com.raltanor.headportrait.emoticon.activity.comments

import kotlin.jvm.internal.Intrinsics

object CommentAdapterOnBindViewHolder4 : ReplyAdapter.ReplyClickListener {

    // Runs the null check on the value only while the gate level is above zero.
    @JvmStatic
    fun checkNotNullIfEnabled(o: Any?, o1: Any?) {
        if (NullCheckGate.level() > 0) {
            // A non-null o1 that is not a String throws ClassCastException here.
            Intrinsics.h(o, o1 as String?)
        }
    }
}
