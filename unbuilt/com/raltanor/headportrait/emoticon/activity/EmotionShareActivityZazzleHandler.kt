package com.raltanor.headportrait.emoticon.activity

import android.os.Handler
import android.os.Message

// Passes each message to the base handler, then starts the zazzle action for message type 1.
class EmotionShareActivityZazzleHandler : Handler() {

    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        // Any code other than 1 stops after the base handling, with no launch.
        if (MessageCodes.readWhat(message) == 1) {
            ZazzleLauncher.launch(zazzleTarget(this))
        }
    }

}
