package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment

class MineFragmentDispatch {

    companion object {

        // Forwards the view to MineFragment when the state check is negative
        @JvmStatic
        fun dispatchToMineFragment(target: Any?, v: Any?) {
            if (CommentsHelper.checkState() < 0) {
                // The casts throw ClassCastException unless target is a MineFragment or null, and
                // v a View or null.
                MineFragment.onClick(target as MineFragment?, v as View?)
            }
        }
    }
}
