package com.raltanor.headportrait.emoticon.activity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Intrinsics

class ShareActivity3CreateBottomSheetCallback1 : BottomSheetBehavior.BottomSheetCallback() {
    companion object {
        // Runs the value check only while the guard value is negative.
        @JvmStatic
        fun checkParameter(t: Any?, name: Any?) {
            if (ControlFlow.guardValue()
                < 0) {
                // A non-null name that is not a String throws ClassCastException before the call
                // runs.
                Intrinsics.h(t, name as String?)
            }
        }
    }
}
