package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.set.operators.UserInfoManager

class CommentAdapterOnBindViewHolder4 : ReplyAdapter.ReplyClickListener {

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

    companion object {
        // Reports the login state only while the reply state is negative; otherwise counts as logged out.
        @JvmStatic
        fun checkLogin(): Boolean {
            return if (ReplyStates.replyState() < 0)
                UserInfoManager.isLogin()
            else
                false
        }
    }
}
