package com.raltanor.headportrait.emoticon.activity.comments

import android.view.MenuInflater
import androidx.appcompat.app.AppCompatActivity

/**
 * Helper that returns the menu inflater of an activity when a comments state
 * check passes.
 */
class CommentsMenuHelper {
    /**
     * The context cast happens only after the check passes; a non-AppCompatActivity then throws
     * ClassCastException.
     */
    companion object {
        /*返回MenuInflater，如果CommentsState.selectedPosition()<0，就返回null*/
        @JvmStatic
        fun menuInflaterOf(context: Any): MenuInflater? =
                if (CommentsState.selectedPosition() >= 0) {
                    (context as AppCompatActivity).menuInflater
                } else {
                    // A negative position means no inflater.
                    null
                }
    }
}
