/*
 * Builds a comic HD resource id by prefixing the given id with "comichd_".
 */
package net.telrevan.aimee.pay.billing

object SubScriptionInfoUtil {

    fun toComicHdResId(resId: String): String {
        return "comichd_$resId"
    }


}
