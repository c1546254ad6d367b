package com.raltanor.headportrait.emoticon.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Intrinsics

/**
 * Bottom sheet callback created by ShareActivity3.
 */
class ShareActivity3CreateBottomSheetCallback1 internal constructor() : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
    /**
     * Held in the companion, so the table is built once when the class initializes and shared by
     * every callback instance.
     */
    companion object {
        // Encoded constant table read by the callback's members.
        private val shortTable = shortArrayOf(
            3111,
            3114,
            3121,
            3121,
            3114,
            3112,
            3094,
            3117,
            3104,
            3104,
            3121,
            2714, 2711, 2700, 2700, 2711, 2709, 2731, 2704, 2717, 2717, 2700
        )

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
