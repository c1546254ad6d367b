/*
 * Calls onSecretInit, then starts the secret screen holder, then builds a PhSecretScreenManager
 * from the helper's context, analytics and shake detector and returns it.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.ui.settings.secret.PhSecretScreenManager

internal fun PremiumHelper.doInitializeStep4(): PhSecretScreenManager {
    onSecretInit()
    secretScreenHolder.start()
    val secretScreenManager = PhSecretScreenManager(
        context = appContext,
        analytics = analytics,
        shakeDetector = shakeDetector
    )
    return secretScreenManager
}
