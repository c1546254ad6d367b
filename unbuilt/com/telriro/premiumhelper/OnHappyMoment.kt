package com.telriro.premiumhelper

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.delay

// Waits the given delay, shows the happy moment, then clears the state a second later.
suspend fun PremiumHelper.onHappyMoment(
    delayMillis: Int,
    activity: AppCompatActivity,
    mode: Int,
    onComplete: () -> Unit
) {
    delay(delayMillis.toLong())
    happyMoment.show(activity, mode, onComplete)
    // The showing flag is cleared one second after show returns, not when onComplete runs.
    delay(1000L)
    happyMomentState.setShowing(false)
}
