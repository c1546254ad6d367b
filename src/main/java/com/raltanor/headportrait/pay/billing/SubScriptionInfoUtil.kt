/*
 * Builds a prefixed resource id by putting a fixed string in front of the given id.
 */
package com.raltanor.headportrait.pay.billing

object SubScriptionInfoUtil {
    fun toComicResId(resId: String): String {
        return "comichd_" + resId
    }
}
