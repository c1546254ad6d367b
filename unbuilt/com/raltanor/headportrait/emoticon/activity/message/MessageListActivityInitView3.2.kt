package com.raltanor.headportrait.emoticon.activity.message

import android.app.Activity
import com.raltanor.common.activity.BaseActivity

// Message click listener created in initView.
class MessageListActivityInitView : MessageAdapter.MessageClickListener {

    companion object {

        // Returns the context of the given activity when the check passes, otherwise null.
        @JvmStatic
        fun getActivityContext(o: Any?): Activity? {
            // A negative check returns null without touching o; otherwise o must be a non-null
            // BaseActivity, or the cast throws.
            return if (EmoticonMainActivity.checkEmoticon() >= 0) (o as BaseActivity).context else null
        }
    }
}
