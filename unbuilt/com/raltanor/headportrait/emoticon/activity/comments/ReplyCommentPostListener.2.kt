package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.common.loading.UIUtil
import com.raltanor.networks.listeners.BaseReqListener

class ReplyCommentPostListener : BaseReqListener() {
    companion object {
        /**
         * Callers must pass a non-null UIUtil whenever the gate is positive, or the cast throws.
         */
        @JvmStatic
        fun dismissLoading(o: Any?) {
            // Only dismisses when the shared gate value is positive
            if (OpaqueCondition.value() > 0) {
                (o as UIUtil).dismissDialog()
            }
        }
    }
}
