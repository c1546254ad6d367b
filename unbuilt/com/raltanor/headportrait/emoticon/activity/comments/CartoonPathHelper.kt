package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity

// Returns the GIF cartoon path of a CartoonShareActivity when the index
// reported by CartoonIndexProvider is not positive, otherwise null.
object CartoonPathHelper {
    @JvmStatic
    fun gifCartoonPathOf(cartoonShareActivity: Any?): String? {
        // Zero counts as not positive, and the argument is cast only then, so otherwise it can be
        // anything.
        return if (CartoonIndexProvider.cartoonIndex() <= 0) {
            (cartoonShareActivity as CartoonShareActivity).getGifCartoonPath()
        } else null
    }
}
