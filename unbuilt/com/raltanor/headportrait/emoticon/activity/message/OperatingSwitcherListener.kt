package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.networks.listeners.BaseReqListener

// Request listener that remembers the action id it was created with.
class OperatingSwitcherListener(val actionId: Int): BaseReqListener() {

    /**
     * A non-negative status requires o to be an OperatingSwitcherListener, or the cast throws;
     * otherwise o is never inspected.
     */
    companion object{
        // Reads the action id from the given listener, or 0 when the status check is negative.
        @JvmStatic
        fun actionIdOf(o: Any?): Int = when(StatusSource.status()){
            in 0..Int.MAX_VALUE -> (o as OperatingSwitcherListener).actionId
            else ->0
        }
    }
}
