package com.raltanor.headportrait.emoticon.activity.comments;

import android.content.DialogInterface;

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem;
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem;

public final class CommentDeleteClickListener implements DialogInterface.OnClickListener {

    /**
     * The which value is passed through unchanged as the clicked dialog button.
     */
    public static void dispatchDelete(Object activity,
            Object replyItem, Object comment, Object holder, Object dialog, int which) {
        // Forwards to the activity's delete handler only while the gate reports a positive value.
        if (DispatchGate.openCount()
                > 0) {
            // Each argument is cast to its concrete type here, so passing a mismatched object
            // throws ClassCastException and the delete handler is never reached.
            CommentListActivity$initView$4.onDeleteClick((CommentListActivity) activity, (ReplyItem) replyItem, (CommentItem) comment,
                    (CommentAdapter.CommentHolder) holder, (DialogInterface) dialog, which);
        }
    }
}
