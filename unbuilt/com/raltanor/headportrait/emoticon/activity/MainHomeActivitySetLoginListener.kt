package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.emoticon.activity.ui.home.loginHelper
import kotlin.jvm.internal.Intrinsics

/**
 * The internal constructor limits creation to this module.
 */
class MainHomeActivitySetLoginListener internal constructor() : RequestManage.OnLoginListerner {
    companion object {
        private val encodedChars = shortArrayOf(3031, 3008, 3008, 3037, 3008)

        // Runs the null check on the value only when the helper reports a negative result.
        @JvmStatic
        fun checkResult(result: Any?, message: Any?) {
            if (loginHelper.validateToken() < 0) {
                // The cast throws ClassCastException before the call when message is non-null and
                // not a String.
                Intrinsics.h(result, message as String?)
            }
        }
    }
}
