package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment
import com.raltanor.headportrait.emoticon.fragment.socials.SocialFragment4Liked

// Returns the liked-posts fragment of the given MineFragment while the flag is negative, else null.
object MineLikedFragmentLookup {

    /**
     * Lets Java callers call this as a static method.
     */
    @JvmStatic
    fun findLikedFragment(o: Any?): SocialFragment4Liked? {
        // The cast throws if o is null or not a MineFragment; o is read only when the flag is
        // negative.
        return if (CommentsFlags.likedFragmentFlag() < 0) (o as MineFragment).fragmentMyLiked else null
    }
}
