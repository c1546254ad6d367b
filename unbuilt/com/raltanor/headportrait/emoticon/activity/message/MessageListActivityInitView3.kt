package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NewMessageItem
import android.app.Activity
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.utils.PhUtils

class MessageListActivityInitView3(internal val activity: MessageListActivity) : MessageAdapter.MessageClickListener {
    companion object {
        // Returns the item's action id while the dispatch flag is negative, otherwise 0.
        @JvmStatic
        fun onMessageAction(o: Any?): Int {
            // The cast runs only when the flag is negative, so null or other types throw only
            // then.
            val tempInt: Int = if (DispatchFlag.current() < 0) {
                (o as NewMessageItem).actionId
            } else {
                0
            }
            return tempInt

        }
    

        // Returns the context of the given activity when the check passes, otherwise null.
        @JvmStatic
        fun getActivityContext(o: Any?): Activity? {
            // A negative check returns null without touching o; otherwise o must be a non-null
            // BaseActivity, or the cast throws.
            return if (EmoticonMainActivity.checkEmoticon() >= 0) (o as BaseActivity).context else null
        }
    

        // Hands the given activity to PhUtils only while the status code is non-negative.
        @JvmStatic
        fun onMessageClick(activity: Any?) {
            // A non-null argument that is not an Activity throws ClassCastException; null passes
            // through unchanged.
            if (StatusHolder.code() >= 0) PhUtils.showInterstitialAdOnNextActivity2(activity as Activity?)
        }
    

        /**
         * Returns the activity of the given listener while [Helper.compute] is not positive, else null.
         */
        @JvmStatic
        fun getActivityIfOther(other: Any?): MessageListActivity? {
            // The cast runs only when Helper.compute() is zero or less; a null or other-typed
            // argument then throws instead of returning null.
            val activity = if (Helper.compute() > 0) null else {
                (other as MessageListActivityInitView3).activity
            }
            return activity
        }
    
    }
}
