package com.raltanor.headportrait.emoticon.activity.comments;

import android.content.DialogInterface;

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem;
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem;

/**
 * Dialog click listener holding the activity, reply, comment and list row it was built with; all
 * four fields are fixed at construction.
 */
public final class CommentDeleteClickListener implements DialogInterface.OnClickListener {
    public final CommentListActivity activity;
    public final ReplyItem replyItem;
    public final CommentItem commentItem;
    public final CommentAdapter.CommentHolder holder;

    /**
     * No argument is checked, so a null is stored as is.
     */
    public CommentDeleteClickListener(CommentListActivity activity, ReplyItem replyItem, CommentItem commentItem, CommentAdapter.CommentHolder holder) {
        this.activity = activity;
        this.replyItem = replyItem;
        this.commentItem = commentItem;
        this.holder = holder;
    }
}
