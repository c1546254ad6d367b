package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.common.loading.UIUtil
import com.raltanor.networks.listeners.BaseReqListener

class NotificationsActivityGetOperatingSwitcherListener : BaseReqListener<Any>() {

    companion object {

        // Dismisses the given loading UI when the gate value is negative.
        @JvmStatic
        fun dismissIfNegative(o: Any?) {
            // Null or non-UIUtil arguments make the cast throw, but only when the gate is
            // negative.
            if (DismissGate.value() < 0) {
                (o as UIUtil).dismissDialog()
            }
        }
    }
}
