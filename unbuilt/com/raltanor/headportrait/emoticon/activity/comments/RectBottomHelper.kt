package com.raltanor.headportrait.emoticon.activity.comments

import android.graphics.Rect

// Returns the bottom edge of the given Rect when the guard value is non-negative, and 0 otherwise.
object RectBottomHelper {
    @JvmStatic
    fun bottomOrZero(rect: Any?): Int {
        // The cast runs only when the guard is non-negative; null or non-Rect throws there.
        return if (ControlFlowGuard.state() >= 0) (rect as Rect).bottom else 0
    }
}
