@file:JvmName("ExpKt")

package com.raltanor.headportrait.aadbs

/**
 * Each '\n' and each '\r' adds a line. So "a\r\nb" counts 3, and "" counts 1.
 */
public fun String.countLines(): Int {
    var lines = 1
    for (c in this)
        if (c == '\n' || c == '\r') lines++
    return lines
}
