package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.common.dialog.MaterialDialogClickListener

class `CommentAdapter$Deletedialog$1`(
        @JvmField val commentHolder: CommentAdapter.CommentHolder
) : MaterialDialogClickListener {

    companion object {
        // Hands back the holder captured by the given listener, but only while the gate reports a positive state.
        @JvmStatic
        fun getHolder(o: Any): CommentAdapter.CommentHolder? {
            // A non-positive gate returns null before any cast; otherwise an o of another type
            // throws ClassCastException.
            return if (AccessGate.state() > 0) (o as `CommentAdapter$Deletedialog$1`).commentHolder else null
        }
    }
}
