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

        // Forwards to ShareActivity3.shareViewInfo only while the gate count is not positive.
        @JvmStatic
        fun shareWhenIdle(activity: Any?, id: Any?, viewInfo: Any?) {
            // A positive count drops the share without retrying, and a null or non-ShareActivity3
            // activity makes the cast throw.
            if (ShareGate.pendingCount() <= 0) {
                (activity as ShareActivity3).shareViewInfo(id as String?, viewInfo as ViewInfo?)
            }
        }
    }
}
