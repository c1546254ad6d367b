package com.raltanor.headportrait.emoticon.activity

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.acreategifs.ComicSaveHelper

class ComicSaveListener : ComicSaveHelper.ComicSaveHelperListerner2 {

    companion object {
        // Hands out the shared UIUtil only while the gate reports a positive count.
        @JvmStatic
        fun getUiUtil(): UIUtil? {
            // Callers get null whenever the count is zero or below, so every caller must
            // null-check.
            return if (SaveGate.count() > 0) UIUtil.instance else null
        }
    }

}
