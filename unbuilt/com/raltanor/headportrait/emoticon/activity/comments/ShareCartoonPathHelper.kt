package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.ShareCartoonRunnable

// Returns the runnable's path when the index check is non-negative, otherwise null.
fun getSharePath(o: Any?): String? {
    // The cast runs only after the check passes; a null or non-runnable o throws.
    return if (ShareCartoonIndex.find() >= 0) (o as ShareCartoonRunnable).path else null
}
