package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.OperatingSwitcherResult
import com.raltanor.networks.listeners.BaseReqListener

class OperatingSwitcherListener : BaseReqListener() {

    companion object {
        // Hands the result to the listener's onSuccess when the gate value is negative.
        @JvmStatic
        fun dispatchSuccess(listener: Any?, result: Any?) {
            // A zero or positive gate drops the result silently; a null or foreign listener
            // throws, while a null result passes through.
            if (FlowGate.gateValue() < 0) {
                (listener as OperatingSwitcherListener).onSuccess(result as OperatingSwitcherResult?)
            }
        }
    }
}
