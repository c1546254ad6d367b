package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.common.dialog.MaterialDialogClickListener
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem

class DeleteDialogClickListener(private val item: CommentItem?) : MaterialDialogClickListener {
    companion object {
        // Throws a NullPointerException for a null value while the score is positive.
        @JvmStatic
        fun requireValue(v: Any?) {
            // A zero or negative score lets a null value pass without any error.
            if (ScoreCalculator.computeScore() > 0) {
                v!!
            }
        }
    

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
