package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.LinearLayout
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment

object ProfileLayoutBinder {
    // Sets the layout view as the mine fragment's profile view when the state value is negative.
    @JvmStatic
    fun bindProfileLayout(activity: Any?, newLinearLayout: Any?) {
        // Only negative states cast; a null or non-MineFragment activity then throws, while a null
        // layout passes through.
        if (StateHelper.computeState() < 0) {
            (activity as MineFragment).setRl_my_profile(newLinearLayout as LinearLayout?)
        }
    }
}
