package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.common.dialog.MaterialDialogClickListener
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem

// Dialog listener that holds the comment item to delete.
class DeleteDialogClickListener(
        private val item: CommentItem?) : MaterialDialogClickListener {
            companion object {

                // Returns the listener's comment item while the branch flag is not positive, else null.
                @JvmStatic
                fun pick(o :Any?) : CommentItem? {
                    if(BranchFlag.value() <= 0){
                        // The cast throws if o is null or is not a DeleteDialogClickListener.
                        return (o as DeleteDialogClickListener).item
                    }
                    // A positive flag yields null without checking or casting o.
                    return null
                }
            }
        }
