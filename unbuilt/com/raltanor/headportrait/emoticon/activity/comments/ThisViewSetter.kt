/*
 * Hands a view to a main fragment's setThisView, but only when ViewStateChecker.checkState()
 * returns a negative value.
 */
package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment

class ThisViewSetter {

    companion object {

//------------------------------------------------------------------------------------------------------------------------------------------------
/*************************************  MainFragment 专用  ************************************/

        /**
         * 用在mainfragment中
         */
        @JvmStatic
        fun setThisViewWhenReady(fragment: Any?, view: Any?) {
            // The casts run only after this check passes, and then a non-BaseMainFragment fragment
            // or a non-View view throws ClassCastException, while a null view is passed on as
            // null.
            if (ViewStateChecker.checkState() < 0) {
                (fragment as BaseMainFragment).setThisView(view as View?)
            }
        }
    }
}
