package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.socialsacts.ActLikeUsers4Social

// Passes the hasMore flag on to a like-users activity when the cached count is above zero.
object CommentsLikeUsersHelper {
    @JvmStatic
    fun initLikeUsers(o: Any?, z: Boolean) {
        // With a zero count o is never cast; otherwise it must be ActLikeUsers4Social or the cast
        // throws.
        if (SocialCommentsCache.getCount() > 0) {
            (o as ActLikeUsers4Social).setHasMore(z)
        }
    }
}
