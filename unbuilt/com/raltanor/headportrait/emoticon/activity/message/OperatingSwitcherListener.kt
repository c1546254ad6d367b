package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.OperatingSwitcherResult
import com.raltanor.common.loading.UIUtil


// Request listener that remembers the action id it was created with.
class OperatingSwitcherListener(val actionId: Int, val activity: NotificationsActivity) : BaseReqListener<OperatingSwitcherResult>() {
    /**
     * A non-negative status requires o to be an OperatingSwitcherListener, or the cast throws;
     * otherwise o is never inspected.
     */
    
    companion object {
        // Reads the action id from the given listener, or 0 when the status check is negative.
        @JvmStatic
        fun actionIdOf(o: Any?): Int = when(StatusSource.status()){
            in 0..Int.MAX_VALUE -> (o as OperatingSwitcherListener).actionId
            else ->0
        }
    

        // Gives the owning activity back, or null when the guard reports a positive value.
        @JvmStatic
        fun unwrap(o: Any?):NotificationsActivity? {
            // When the guard level is zero or less, a null or non-listener argument makes the cast
            // throw.
            return if (FlowGuard.level() > 0) null else (o as OperatingSwitcherListener).activity
        }
    

        // Hands the result to the listener's onSuccess when the gate value is negative.
        @JvmStatic
        fun dispatchSuccess(listener: Any?, result: Any?) {
            // A zero or positive gate drops the result silently; a null or foreign listener
            // throws, while a null result passes through.
            if (FlowGate.gateValue() < 0) {
                (listener as OperatingSwitcherListener).onSuccess(result as OperatingSwitcherResult?)
            }
        }
    

		@JvmStatic
		fun findUiUtil(): UIUtil? {
			// Returns null when GuardValues.current() is negative, so callers must check.
			if (GuardValues.current() >= 0)
				return UIUtil.getInstance()
			return null
		}
	
    }
}
