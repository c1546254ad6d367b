package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.renderutils.SSRenderUtil

class EmotionShareActivityLoadSaveDialogEmoticonListener : SSRenderUtil.SSRenderUtilListener {

    companion object {
        // Sets the view's sort order when the order check is negative.
        @JvmStatic
        fun onViewSortOrder(value: Any?, sortOrder: Int) {
            // When this check passes, value must be a non-null ViewInfo, or the cast throws.
            if (ORDER_STATE.compareSortOrder() < 0) {
                (value as ViewInfo).setSortOrder(sortOrder)
            }
        }
    }

}
