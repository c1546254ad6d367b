package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.ImageView
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment

object MineHeadImageHelper {
    // Returns the user head image of a MineFragment when the index is non-negative, and null otherwise.
    fun userHeadImageOrNull(fragment: Any): ImageView? {
        // Throws ClassCastException here if fragment is not a MineFragment.
        return if (IndexSource.index() >= 0) {
            (fragment as MineFragment).img_userhead
        } else {
            // Fragment is left unchecked on this path.
            null
        }
    }
}
