package com.raltanor.headportrait.emoticon.activity.comments

import kotlin.jvm.internal.Intrinsics

class CommentListActivityShowInputMsgListener : InputTextMsgDialog.OnTextSendListener {

    companion object {
        // Runs the parameter null check only while the switch value is not positive.
        @JvmStatic
        fun checkNotNullParam(value: Any?, paramName: Any?) {
            if (NullCheckSwitch.level() <= 0) {
                // paramName must be a String or null; any other type throws ClassCastException on
                // this cast.
                Intrinsics.h(value, paramName as String?)
            }
        }
    }
}
