package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.renderutils.SSRenderUtil

class EmotionShareActivityLoadSaveDialogEmoticon2 : SSRenderUtil.SSRenderUtilListener {
    companion object {
        // Hands the string to the view info only while the rank check gives zero or less.
        @JvmStatic
        fun setTypeWhenRanked(o: Any?, o1: Any?) {
            // The casts run only inside this branch, so wrong argument types throw
            // ClassCastException only here; a null o1 passes through as null.
            if (RankCheck.sortRank() <= 0) {
                (o as ViewInfo).setType(o1 as String?)
            }
        }

        // Gives the view info its new name when the sort key is not positive; otherwise returns null.
        @JvmStatic
        fun sortAndName(viewInfo: Any?, name: Any?): ViewInfo? {
            // A viewInfo that is not a ViewInfo throws ClassCastException; name must be a String
            // or null.
            return if (SortKeys.sortOrderKey() <= 0) {
                (viewInfo as ViewInfo).setName(name as String?)
            } else null
        }
    }
}
