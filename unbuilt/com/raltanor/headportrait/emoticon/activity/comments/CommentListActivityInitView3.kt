package com.raltanor.headportrait.emoticon.activity.comments

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Intrinsics

// Scroll listener created in CommentListActivity.initView.
class CommentListActivityInitView3 : RecyclerView.OnScrollListener() {

    companion object {
        // Runs the null check on the value only while the switch reports a non-positive state.
        @JvmStatic
        fun validate(value: Any?, name: Any?) {
            if (CheckSwitch.state() <= 0) {
                // The cast throws ClassCastException if name is non-null and not a String; null
                // passes through.
                Intrinsics.h(value, name as String?)
            }
        }
    }
}
