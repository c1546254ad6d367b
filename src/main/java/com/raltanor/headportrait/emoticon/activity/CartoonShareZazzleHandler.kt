/*
 * Handler that hands each message to the base method and matches no what codes.
 */
package com.raltanor.headportrait.emoticon.activity

import android.os.Handler
import android.os.Message

internal class CartoonShareZazzleHandler : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
        }
    }
}
