package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.ImageView
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.HeadManageFragment

// Helper that hands a refresh image view to a head manage fragment.
class HeadManageImageRefresher {

    companion object {
        /**
         * 守卫值为负时，设置刷新按钮图片
         */
        @JvmStatic
        fun refreshImg(fragment: Any?, imageView: Any?) {
            // Only a negative guard value sets the image; the fragment must be a non-null
            // HeadManageFragment, otherwise the cast throws.
            if (FlowGuard.guardValue() < 0) {
                (fragment as HeadManageFragment).setImg_refresh(imageView as ImageView?)
            }
        }
    }

}
