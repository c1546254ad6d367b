package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.bean.SharePlatforms
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.renderutils.SSRenderUtil

class SaveDialogEmoticonListener: SSRenderUtil.SSRenderUtilListener{
    /**
     * The companion with JvmStatic lets Java call unionSelect without an instance.
     */
    companion object {
        // Sets the selected state of the given ViewInfo only while SelectionRules reports a positive count.
        @JvmStatic
        fun unionSelect(`object`: Any?, selected: Boolean){
            // Otherwise the view keeps its current selection state.
            if (SelectionRules.count() > 0) {
                (`object` as ViewInfo).setSelected(selected)
            }
        }

        // MORE when the state value is not positive, otherwise no platform.
        @JvmStatic
        fun sharePlatform(): SharePlatforms? {
           return if (EmotionShareState.stateValue() <= 0) SharePlatforms.MORE else null
        }
    }
}
