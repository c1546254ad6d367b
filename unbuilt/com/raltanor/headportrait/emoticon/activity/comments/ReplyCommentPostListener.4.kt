package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.networks.listeners.BaseReqListener
import kotlin.jvm.internal.Intrinsics

class ReplyCommentPostListener : BaseReqListener() {

    companion object {
        // Runs the null check only when the guard value is negative
        @JvmStatic
        fun checkNotNullWhenGuarded(value: Any?) {
            // A zero or positive guard value skips the call entirely, leaving value unexamined.
            if (GuardValues.guardValue() < 0) {
                Intrinsics.e(value)
            }
        }
    }

}
