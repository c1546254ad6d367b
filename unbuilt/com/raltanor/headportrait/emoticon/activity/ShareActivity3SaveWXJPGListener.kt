package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.share.view.ViewInfo

/**
 * Carries the view info so a save callback can find it again.
 */
class ShareActivity3SaveWXJPGListener(
    val viewInfo: ViewInfo
) : ComicSaveHelper.ComicSaveHelperListerner2 {

    /**
     * The unchecked cast throws if o is null or another type while the guard is non-negative.
     */
    companion object {
        // Returns the view info held by the given listener while the guard value is not negative, else null.
        @JvmStatic
        fun viewInfoOf(o: Any?): ViewInfo? = if (DispatchState.code() >= 0) (o as ShareActivity3SaveWXJPGListener).viewInfo else null
    }
}
