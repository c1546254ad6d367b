/*
 * Handles the comment delete dialog's cancel click by passing the dialog to dismissDialog and then
 * to DialogHelper.cancel.
 */
package com.raltanor.headportrait.emoticon.activity.comments

import android.content.DialogInterface
import com.raltanor.common.dialog.MaterialDialogClickListener

// Click listener of the comment delete dialog.
class CommentDeleteDialogClickListener :
    MaterialDialogClickListener {
    override fun CancelClick(di: DialogInterface?, i: Int) {
        dismissDialog(di)
        // Runs after dismissDialog and gets the same dialog, which may be null.
        DialogHelper.cancel(di)
    }
}
