package com.raltanor.headportrait.emoticon.activity.comments

import androidx.fragment.app.FragmentActivity
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment

class CommentsActivity {
    companion object {
        // Returns the activity of the given MineFragment, or null when the check fails.
        @JvmStatic
        fun findMineActivity(o: Any?): FragmentActivity? {
            return when {
                // A score of zero passes.
                MineActivityCheck.score() >= 0 ->{
                    // o must be a non-null MineFragment here; anything else, null included, throws
                    // rather than returning null.
                    val fragment = o as MineFragment
                    fragment.mActivity
                }
                else -> null
            }
        }
    }
}
