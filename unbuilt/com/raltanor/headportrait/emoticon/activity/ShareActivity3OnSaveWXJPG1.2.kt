package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.acreategifs.ComicSaveHelper

// The save listener that ShareActivity3 creates inside onSaveWXJPG.
class ShareActivity3OnSaveWXJPG1(
    private val outer: ShareActivity3
) : ComicSaveHelper.ComicSaveHelperListerner2 {
    /**
     * The argument is cast only when rank() is not positive, and then a null or other type throws.
     */
    companion object {
        // Returns the listener's activity only while SourceState.rank() is not positive.
        @JvmStatic
        fun outerIfReady(o: Any?): ShareActivity3? =
            if (SourceState.rank() > 0) null else (o as ShareActivity3OnSaveWXJPG1).outer
    }
}
