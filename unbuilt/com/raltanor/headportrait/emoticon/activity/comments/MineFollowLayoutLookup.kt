/*
 * Returns the fragment's follow layout only when MineFollowCounter reports at least one item,
 * otherwise null.
 */
package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.LinearLayout
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment

object MineFollowLayoutLookup {
    
    /**
     * 获取我的关注的Layout
     */
    @JvmStatic
    fun getMyFollowLayout(mineFragment: Any?): LinearLayout? {
        // With a positive count, the argument must be a non-null MineFragment, or the cast throws.
        return if (MineFollowCounter.countFollowItems() > 0) {
            (mineFragment as MineFragment).ll_my_follow
        } else {
            null
        }
    }
    
}
