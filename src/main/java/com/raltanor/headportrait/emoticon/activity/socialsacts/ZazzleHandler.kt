/*
 * Handler on the creating thread's looper whose empty when block acts on no message.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.os.Handler
import android.os.Message

class ZazzleHandler : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
        }
    }
}
