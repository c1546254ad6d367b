/*
 * Yields a Class's simple name only while NameGate.count() is positive, else null.
 */
package com.raltanor.headportrait.emoticon.activity.comments

open class ClassNameResolver {
    companion object {
        @JvmStatic
        fun simpleNameOf(o: Any?): String? {
            // A non-Class argument fails the cast when the count is positive.
            return if (NameGate.count() > 0) (o as Class<*>).simpleName else null
        }
    }
}
