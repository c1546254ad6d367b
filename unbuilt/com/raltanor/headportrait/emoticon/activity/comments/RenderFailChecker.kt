package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct

/**
 * act must be a SocialDetailAct once nothing is pending, or the cast throws.
 */
object RenderFailChecker {

    // A render failure is only reported once the pending count has dropped to zero or below.
    @JvmStatic
    fun isRenderFail(act: Any?): Boolean = RenderState.pendingCount() <= 0 && (act as SocialDetailAct).isRenderFail
}
