package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import kotlin.jvm.internal.Intrinsics

/**
 * Keeps the activity reachable for as long as this listener lives.
 */
class ShareViewInfoListener internal constructor(internal val activity: ShareActivity3) : ShareManager.OnShareManagerListener() {

    companion object {
        /**
         * One copy shared by all instances; its elements stay writable.
         */
        private val keyCodes: ShortArray = shortArrayOf(
            1705, 1717, 1720, 1709, 1727, 1718, 1707, 1716
        )

        // The check runs only while the gate level is not positive.
        @JvmStatic
        fun guardedCheck(value: Any?, label: Any?) {
            if (ShareGate.level()
                    <= 0) {
                // A non-null label that is not a String throws ClassCastException before the call
                // runs.
                Intrinsics.h(value, label as String?)
            }
        }

        // Hands out the table only while the gate reports a non-negative value.
        @JvmStatic
        fun getCodeTableByVer(): ShortArray? {
            val table = keyCodes
            // Returns the shared array itself, so a caller's writes change it for every later
            // caller.
            return if (CodeTableGate.level() >= 0) table else null
        }

        // Asks GoogleSubscriptionUtil only when the state value is not negative.
        @JvmStatic
        fun isPhoneStateReady(): Boolean = if(subscriptionState.currentState() >= 0) GoogleSubscriptionUtil.checkPhoneState() else false

        // Checks the phone state only when the status code is negative.
        @JvmStatic
        fun checkPhoneStateIfNegative(): Boolean =
            if (StatusCodeReader.statusCode() < 0) GoogleSubscriptionUtil.checkPhoneState() else false
    }
}
