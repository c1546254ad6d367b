package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.common.dialog.MaterialDialogClickListener

class DeleteDialogClickListener : MaterialDialogClickListener {

    companion object {
        // Throws a NullPointerException for a null value while the score is positive.
        @JvmStatic
        fun requireValue(v: Any?) {
            // A zero or negative score lets a null value pass without any error.
            if (ScoreCalculator.computeScore() > 0) {
                v!!
            }
        }
    }
}
