/*
 * Routes a dialog's cancel event to MainActFragment's static onDialogCancel handler, passing along
 * the dialog that was cancelled.
 */
package com.raltanor.headportrait.emoticon.activity.comments;

import android.content.DialogInterface;

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MainActFragment;

/**
 * Holds no fields, so one instance can serve any number of dialogs.
 */
public final class CommentsDialogCancelListener implements DialogInterface.OnCancelListener
{
    @Override
    public final void onCancel( DialogInterface dialogInterface )
    {
        MainActFragment.onDialogCancel( dialogInterface );
    }
}
