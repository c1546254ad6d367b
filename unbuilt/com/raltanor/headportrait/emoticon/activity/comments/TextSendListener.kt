package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.comments.InputTextMsgDialog

class TextSendListener : InputTextMsgDialog.OnTextSendListener {
    companion object {
        private val encodedShorts: ShortArray = shortArrayOf(
            0x0B33, 0x0B2D, 0x0B39, 0x09C6, 0x09DA, 0x09D6, 0x09DC,
            0x09D4, 0x09D9, 0x09FC, 0x09C1, 0x09D0, 0x09D8
        )

        // Hands out the encoded table only while the guard reports a non-negative state.
        @JvmStatic
        fun buildCodeTable(): ShortArray? {
            // Returns the shared array itself, not a copy, so a caller writing into it changes
            // every later result.
            return encodedShorts.takeIf { AccessGuard.check() >= 0 }
        }
    }
}
