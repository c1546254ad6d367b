/*
 * Finds where one string occurs inside another, unless SearchHelper.offset() is negative.
 */
package com.raltanor.headportrait.emoticon.activity.comments

class StringSearch {

    companion object {

        /**
         * 包含的位置 未包含 -1；SearchHelper.offset() 小于 0 时返回 0
         * **/
        @JvmStatic
        fun indexOfOrZero(a: Any?, b: Any?): Int {
            // Both arguments are cast only on the search path, where a null or non-String argument
            // throws.
            return if (SearchHelper.offset() >= 0) (a as String).indexOf(b as String) else 0
        }
    }
}
