package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import kotlin.jvm.internal.Intrinsics

class ShareActivity3OnSaveWXJPGListener : ComicSaveHelper.ComicSaveHelperListerner2 {

    companion object {
        // Hands the value and its message to Intrinsics.h, but only while the
        // opaque condition reports a non-negative result.
        @JvmStatic
        fun checkWithIntrinsics(value: Any?, message: Any?) {
            if (OpaqueCondition.value() >= 0) {
                // The cast lets null through, but a non-null message that is not a String throws
                // ClassCastException before Intrinsics.h runs.
                Intrinsics.h(value, message as String?)
            }
        }
    }

}
