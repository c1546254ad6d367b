package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MinePopupMenuListener

// Looks up the mine fragment from a popup menu listener when the count is not positive.
class MineFragmentLocator {

    companion object {

        /**
         * 发现我碎片
         *
         * @param target 目标
         * @return 我的碎片
         */
        @JvmStatic
        fun findMineFragment(target: Any?): MineFragment? {
            // A positive count always returns null and never touches target.
            return when {
                // The cast is unchecked, so a null or non-listener target throws here whenever the
                // count is zero or below.
                MineCounter.count() <= 0 -> (target as MinePopupMenuListener).mineFragment
                else -> null
            }
        }

    }
}
