/*
 * Derives a width-to-height ratio from a URL's second underscore-separated part, returning 1
 * whenever that part is missing or malformed.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

object SocialUtil {
    fun parseAspectRatio(url:String) : Float{
        val strs = url.split("_")
        if (strs.size < 2)
            return 1f
        val ratioParams = strs[1].split(".")[0]
        if (ratioParams.length == 1)
            return 1f
        val numbers = ratioParams.split("x")
        if (numbers.size < 2)
            return 1f
        val first = numbers[0].toIntOrNull() ?: return 1f
        val second = numbers[1].toIntOrNull() ?: return 1f
        // For example, "a_300x150.png" gives 300/150 = 2.0.
        return (first * 1f)/(second)
    }
}
