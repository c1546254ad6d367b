package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import kotlin.jvm.internal.Intrinsics

class WxJpgSaveListener : ComicSaveHelper.ComicSaveHelperListerner2 {

    companion object {
        // Runs a not-null check on the value whenever the gate reports a non-negative level.
        @JvmStatic
        fun checkValue(value: Any?) {
            // A negative level skips the check, so a null value passes silently.
            if (NullCheckGate.level() >= 0) {
                // Throws NullPointerException when value is null.
                Intrinsics.checkNotNull(value)
            }
        }
    }
}
