package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment

class SubscriptionSetter {

    companion object {

        // Passes the subscription flag to the given MineFragment, but only when
        // the gate check returns a value at or below zero.
        @JvmStatic
        fun setSubscriptionIfAllowed(fragment: Any?, subscription: Boolean) {
            // When the gate allows it, fragment must be a non-null MineFragment or the cast
            // throws; otherwise fragment is never inspected.
            if (GateCheck.level() <= 0) {
                (fragment as MineFragment).setSubscription(subscription)
            }
        }
    }
}
