package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import android.view.ViewGroup

class LayoutParamsApplier {
    companion object {
        // Applies the layout parameters only while the layout state's offset is not positive.
        @JvmStatic
        fun applyLayoutParams(view: Any?, params: Any?) {
            // Arguments are cast only when the branch runs; null or wrong types then throw.
            if (LayoutState.offset() <= 0)
                (view as View).layoutParams = params as ViewGroup.LayoutParams
        }

    }
}
