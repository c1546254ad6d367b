package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager
import kotlin.jvm.internal.Intrinsics

/**
 * 描述：分享回调
 */
class ShareDetailsActivityShareViewInfo1(private val activity: ShareDetailsActivity) : ShareManager.OnShareManagerListener() {

    /**
     * One copy is shared by all listener instances, whatever the activity.
     */
    companion object {

        private val dChar = shortArrayOf(776, 788, 793, 780, 798, 791, 778, 789)

        // Null-checks the value with the given message, but only while the guard state is non-negative.
        @JvmStatic
        fun checkParameter(value: Any?, name: Any?) {
            if (FlowGuard.state() >= 0) {
                // A non-null name that is not a String throws ClassCastException here, before the
                // check runs.
                Intrinsics.h(value, name as String?)
            }
        }

        // Returns the enclosing activity of the given listener while the guard value is negative, otherwise null.
        @JvmStatic
        fun outerActivity(listener: Any?): ShareDetailsActivity? {
            // When the guard is negative, a null or differently-typed listener makes this cast
            // throw. Otherwise the listener is never read.
            return if (BranchGuard.value() < 0) (listener as ShareDetailsActivityShareViewInfo1).activity else null
        }

        // The table is only handed out while the check reports a non-negative state.
        @JvmStatic
        fun findShortCodes(): ShortArray? {
            val s0: Boolean = AccessCheck.state() >= 0
            if (s0) {
                // The same array instance is returned on every call, so a caller's writes change
                // it for all later callers.
                return dChar
            }
            return null
        }
    }

}
