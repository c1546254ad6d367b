package com.raltanor.headportrait.emoticon.activity.comments

import java.io.ByteArrayOutputStream

// Returns the stream's contents as a byte array when the size check reports data, else null.
object OutputBytes {

    @JvmStatic
    fun toBytesIfAny(output: Any?): ByteArray? {
        // Size comes from Buffers, not output; output must then be a ByteArrayOutputStream.
        return if (Buffers.size() > 0) (output as ByteArrayOutputStream).toByteArray() else null
    }
}
