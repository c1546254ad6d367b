package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailGifFailListener

object Part69 {

    // Returns the listener's social detail activity when the index check passes, else null.
    @JvmStatic
    public fun getDetailAct(any: Any?): SocialDetailAct? {
        // Runs before the cast, so a negative result returns null whatever any holds.
        if (CommentsIndex.compare() < 0)
            return null
        // Any must be a non-null SocialDetailGifFailListener here, or the cast throws.
        return (any as SocialDetailGifFailListener).socialDetailAct
    }

}
