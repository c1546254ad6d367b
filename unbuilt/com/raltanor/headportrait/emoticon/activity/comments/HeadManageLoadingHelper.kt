package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.RelativeLayout
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.HeadManageFragment

// Hands the layout to the head management fragment as its loading bar
// when the loading state value is not positive.
class HeadManageLoadingHelper {

    companion object {
        /**
         * Lets Java call this as a static method on the class.
         */
        @JvmStatic
        fun setLoadingBar(fragment: Any?, rlt_loadingbar: Any?) {
            // A null or non-HeadManageFragment fragment makes the cast throw, while a null layout
            // passes through.
            if (LoadingStateHolder.isLoading() <= 0) {
                (fragment as HeadManageFragment).setRlt_loadingbar(rlt_loadingbar as RelativeLayout?)
            }
        }
    }

}
