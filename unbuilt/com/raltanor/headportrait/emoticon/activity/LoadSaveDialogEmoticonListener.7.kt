package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.bean.SharePlatforms
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.renderutils.SSRenderUtil

// Render listener used when the save dialog loads its emoticons.
class LoadSaveDialogEmoticonListener:SSRenderUtil.SSRenderUtilListener {
    companion object {
        /**
         * Applies the share platform to the view and returns the result,
         * or null when the flow guard reports a negative state.
         */
        @JvmStatic
        fun setPlatformIfOrdered(o1: Any?, o2: Any?): ViewInfo? {
            // Casts run only when the guard state is zero or more; a null or wrongly typed
            // argument then throws instead of returning null.
            return if (FlowGuard.state() >= 0) (o1 as ViewInfo).setPlatform(o2 as SharePlatforms) else null
        }
    }
}
