package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.networks.listeners.BaseReqListener

class OperatingSwitcherListener(val activity: NotificationsActivity): BaseReqListener(){

    companion object {
        // Gives the owning activity back, or null when the guard reports a positive value.
        @JvmStatic
        fun unwrap(o: Any?):NotificationsActivity? {
            // When the guard level is zero or less, a null or non-listener argument makes the cast
            // throw.
            return if (FlowGuard.level() > 0) null else (o as OperatingSwitcherListener).activity
        }
    }
}
