/*
 * Forwards a dialog's cancel event to CommentsDialogHandler, passing along the dialog that was
 * cancelled.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.content.DialogInterface;

import com.raltanor.headportrait.emoticon.activity.comments.CommentsDialogHandler;

public final class DialogCancelListener3 implements DialogInterface.OnCancelListener
{

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // The dialog is passed through unchanged, so the handler decides what cancelling does.
        CommentsDialogHandler.handleCancel(dialoginterface);
    }
}
