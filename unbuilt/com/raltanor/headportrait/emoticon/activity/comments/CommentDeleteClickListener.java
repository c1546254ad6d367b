/*
 * Handles a click in a delete dialog for a comment. It pairs the activity, reply, comment and view
 * holder captured at construction with the clicked dialog and button index. A static dispatcher
 * then passes them all to the activity's delete handler, but only when the gate check passes.
 */
package com.raltanor.headportrait.emoticon.activity.comments;

import android.content.DialogInterface;

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem;
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem;

public final class CommentDeleteClickListener implements DialogInterface.OnClickListener {
    public final CommentListActivity activity;
    public final ReplyItem replyItem;
    public final CommentItem commentItem;
    public final CommentAdapter.CommentHolder holder;

    public CommentDeleteClickListener(CommentListActivity activity, ReplyItem replyItem, CommentItem commentItem, CommentAdapter.CommentHolder holder) {
        this.activity = activity;
        this.replyItem = replyItem;
        this.commentItem = commentItem;
        this.holder = holder;
    }

    /**
     * Parameters are untyped and cast at the call below, so an argument of the wrong type throws
     * ClassCastException there, while null arguments pass the casts unchanged.
     */
    public static void dispatchDelete(Object activity,
            Object replyItem, Object comment, Object holder, Object dialog, int which) {
        // Forwards to the activity's delete handler only while the gate reports a positive value.
        if (DispatchGate.openCount()
                > 0) {
            CommentListActivity$initView$4.onDeleteClick((CommentListActivity) activity, (ReplyItem) replyItem, (CommentItem) comment,
                    (CommentAdapter.CommentHolder) holder, (DialogInterface) dialog, which);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither the dialog nor which is checked here, so every button of the dialog this
        // listener is attached to reaches the dispatcher.
        dispatchDelete(this.activity, this.replyItem, this.commentItem, this.holder, dialog, which);
    }
}
