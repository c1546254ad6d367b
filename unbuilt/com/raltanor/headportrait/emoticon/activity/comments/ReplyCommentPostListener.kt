package com.raltanor.headportrait.emoticon.activity.comments
import com.raltanor.networks.listeners.BaseReqListener

/**
 * Request listener for posting a reply from the comment list screen; keeps the screen and
 * the submitted content.
 */
class ReplyCommentPostListener(private val commentListActivity: CommentListActivity, private val content: String) : BaseReqListener() {
}
