package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.share.view.ViewInfo

class ShareActivity3SaveWXJPGListener : ComicSaveHelper.ComicSaveHelperListerner2 {

    companion object {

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
