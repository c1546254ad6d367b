/*
 * After a subscription succeeds, resumes the HD remix, choosing video output when the activity has
 * an emotion and JPG otherwise, with both flags false.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity

class SocialDetailActSubscriptionCallback(private val act: SocialDetailAct) :
    SubscriptionActivity.SubscriptionCallBack {
    override fun SubscriptionSuccess() {
        if (act.isHaveEmotion()) {
            act.gotoGifCreateByRemixAfterBmOKHD(
                "video",
                false,
                false
            )
        } else {
            act.gotoGifCreateByRemixAfterBmOKHD(
                "jpg",
                false,
                false
            )
        }
    }
}
