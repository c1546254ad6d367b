package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.HeadManageFragment

// Checks a status value and, when it is negative, passes the given fragment on to
// HeadManageFragment.
object HeadManageFragmentHelper {

    @JvmStatic
    fun handleHeadManage(o: Any?) {
        if (HeadManageStatus.check() < 0){
            // A non-null argument of another type throws ClassCastException; null is passed on.
            HeadManageFragment.refresh(o as HeadManageFragment?)
        }
    }
}
