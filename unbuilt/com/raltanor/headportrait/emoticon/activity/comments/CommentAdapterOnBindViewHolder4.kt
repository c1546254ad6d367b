package com.raltanor.headportrait.emoticon.activity.comments

import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Intrinsics
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem
import com.raltanor.headportrait.set.operators.UserInfoManager

class CommentAdapterOnBindViewHolder4(private val commentAdapter: CommentAdapter, val holder: Ref.ObjectRef<CommentAdapter.CommentHolder>) : ReplyAdapter.ReplyClickListener {
    override fun onReplyClick(commentInfo: CommentsReply, position: Int) {
        // Login is checked only when isreply is 0; any other value reaches the name click without
        // it.
        if (commentInfo.isreply == 0) {
            // Returns early whenever replyState is zero or positive, even for a logged-in user.
            if (!checkLogin()) {
                return
            }
        }

        onItemClickWithUserName(position, commentInfo.userName, commentInfo.replyid)
    }

    
    /**
     * When CallGate.level() is positive this returns null without casting o; otherwise o must be a
     * non-null CommentAdapterOnBindViewHolder4, or the cast throws.
     */
    
    companion object {
        // Returns the element held by the given reference, or null when the gate value is negative.
        @JvmStatic
        fun refElement(o: Any?): Any? {
            // A zero gate value still reads the element; a null or non-Ref argument throws.
            return if (FlowGate.gateValue() >= 0) (o as Ref.ObjectRef<*>).element else null
        }
    

        @JvmStatic
        fun onReplyClick(o: Any?) {
            // The argument is passed on only when the comment count is above zero.
            if (CommentCounter.count() > 0) {
                Intrinsics.e(o)
            }
        }
    

        @JvmStatic
        fun replyItemId(item: Any?): Int {
            // When the count is positive, item must be a non-null ReplyItem, or the cast throws.
            return if (ReplyCounter.count() > 0) (item as ReplyItem).id else 0
        }
    

    // Runs the null check on the value only while the gate level is above zero.
    @JvmStatic
    fun checkNotNullIfEnabled(o: Any?, o1: Any?) {
        if (NullCheckGate.level() > 0) {
            // A non-null o1 that is not a String throws ClassCastException here.
            Intrinsics.h(o, o1 as String?)
        }
    }

        // Reports the login state only while the reply state is negative; otherwise counts as logged out.
        @JvmStatic
        fun checkLogin(): Boolean {
            return if (ReplyStates.replyState() < 0)
                UserInfoManager.isLogin()
            else
                false
        }
    

        // Hands back the owning adapter only while the gate reports a non-positive level.
        @JvmStatic
        fun findCommentAdapter(o: Any?): CommentAdapter? =
            if (CallGate.level() <= 0) (o as CommentAdapterOnBindViewHolder4).commentAdapter else null
    

        /** Returns the captured holder of the given listener while the gate state is positive, else null. */
        @JvmStatic
        fun holderOf(listener: Any?): Ref.ObjectRef<*>? {
            // The listener is only cast when the gate is open, so then a null or foreign listener
            // throws instead of returning null.
            return if (AccessGate.state() > 0) (listener as CommentAdapterOnBindViewHolder4).holder else null
        }
    
    }
}
