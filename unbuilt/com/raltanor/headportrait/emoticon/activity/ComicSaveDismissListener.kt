package com.raltanor.headportrait.emoticon.activity

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.acreategifs.ComicSaveHelper

class ComicSaveDismissListener : ComicSaveHelper.ComicSaveHelperListerner2 {

    companion object{
        // Dismisses the given loading UI when the save state check gives zero or less.
        @JvmStatic
        fun dismissWhenSaved(target: Any?) {
            // When the check passes, target must be a non-null UIUtil or the cast throws;
            // otherwise target is never read.
            if (SaveStateChecker.computeSaveState() <= 0)
                (target as UIUtil).dismissDialog()
        }
    }

}
