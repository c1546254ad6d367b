package com.raltanor.headportrait.emoticon.activity.message

// Click listener created in MessageListActivity.initView; keeps the activity it belongs to.
class MessageListActivityInitView3(internal val activity: MessageListActivity) : MessageAdapter.MessageClickListener {

    companion object {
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
