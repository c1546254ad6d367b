package com.raltanor.headportrait.emoticon.activity.comments

import kotlin.jvm.internal.Ref

// Returns the content reference of o while the shared offset is negative, else null.
fun contentRefOf(o: Any?): Ref.ObjectRef<*>? {
    // Cast throws unless o is CommentClickListener3; skipped when offset isn't negative.
    return if (SharedOffset.offset() < 0) (o as CommentClickListener3).contentRef else null
}
