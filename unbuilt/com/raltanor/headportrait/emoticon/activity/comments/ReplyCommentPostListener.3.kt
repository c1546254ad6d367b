package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.common.loading.UIUtil
import com.raltanor.networks.listeners.BaseReqListener

class `CommentListActivity$ReplyCommentPost$2` : BaseReqListener() {
    companion object {
        // Returns the UIUtil instance only while the pending count is positive.
        @JvmStatic
        fun loadingUtilIfPending(): UIUtil? {
            // Callers must null-check the result; a zero or negative count yields null, not a
            // loading helper.
            return when {
                PendingReplies.pendingCount() > 0 -> UIUtil.getInstance()
                else -> null
            }
        }
    }
}
