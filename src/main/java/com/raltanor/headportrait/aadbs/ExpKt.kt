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

/**
 * Adds a parameter text such as "&k=v" to a URL; an empty text leaves it unchanged.
 */
fun String.appendParam(param: String): String = if (param.isEmpty()) this else this + param

/**
 * The text encoded for a URL query (UTF-8).
 */
fun String.urlCoder(): String = java.net.URLEncoder.encode(this, "UTF-8")

/**
 * Joins two path parts with one "/" between them.
 */
fun joinPath(first: String, second: String): String = first.trimEnd('/') + "/" + second.trimStart('/')
