package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.common.loading.UIUtil
import kotlin.jvm.internal.Intrinsics
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyCommentBean
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem


/**
 * Request listener for posting a reply from the comment list screen; keeps the screen and
 * the submitted content.
 */
class ReplyCommentPostListener(commentListActivity: CommentListActivity, private val content: String, activity: CommentListActivity) : BaseReqListener<ReplyCommentBean>() {
    //Activity
    internal val commentListActivity: CommentListActivity = activity
    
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
    

        // Runs the null check only when the guard value is negative
        @JvmStatic
        fun checkNotNullWhenGuarded(value: Any?) {
            // A zero or positive guard value skips the call entirely, leaving value unexamined.
            if (GuardValues.guardValue() < 0) {
                Intrinsics.e(value)
            }
        }
    

        // Forwards the reply result to the listener's success callback when the state check passes.
        @JvmStatic
        fun dispatchSuccess(reqListener: Any?, objData: Any?) {
            // Only a positive check result forwards the data; zero or negative drops it. The cast
            // throws unless reqListener is a non-null ReplyCommentPostListener.
            if (ReplyStateChecker.checkReplyState() > 0)
                (reqListener as ReplyCommentPostListener).onSuccess(objData as ReplyCommentBean?)
        }
    

        /**
         * 得到activity，检查值小于0时返回null
         */
        @JvmStatic
        fun fromObject(o: Any?): CommentListActivity? {
            val requestCode = CheckState.value()
            // A negative value returns null before o is ever checked.
            if (requestCode < 0)
                return null
            // o must be a non-null ReplyCommentPostListener, otherwise the cast throws.
            val plistener: ReplyCommentPostListener =  o as ReplyCommentPostListener
            return plistener.commentListActivity
        }
    

        // Adds the reply to the adapter only while the gate reports a positive level.
        @JvmStatic
        fun addReplyIfAllowed(adapter: Any?, holder: Any?, item: Any?, position: Int, text: Any?) {
            // At zero or below the reply is silently dropped. Otherwise a null or
            // non-CommentAdapter adapter makes the cast throw; wrongly typed arguments throw too.
            if (InvocationGate.level() > 0) {
                (adapter as CommentAdapter).addReply(
                    holder as CommentAdapter.CommentHolder?,
                    item as CommentItem?,
                    position,
                    text as String?
                )
            }
        }
    

        /**
         * Returns the activity's comment item while the counter is not positive, otherwise null.
         */
        @JvmStatic
        fun findItem(activity: Any?): CommentItem? {
            // Checked first, so a positive count returns null without any cast.
            if (CommentCounter.count() > 0) return null
            // A null or non-CommentListActivity argument throws here rather than returning null.
            return (activity as CommentListActivity).item
        }
    
    }
}
