/*
 * Gates a call to GifCreateByRemixHelper.createGifByRemix on RemixStateSource.remixState(),
 * passing untyped arguments through as casts.
 */
package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.socialsacts.GifCreateByRemixHelper
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct
import kotlin.jvm.internal.Ref

// Starts the GIF creation flow on the social detail screen when the remix state is negative.
class RemixGifLauncher {
    companion object {
        /**
         * Lets Java callers invoke launchIfReady directly on RemixGifLauncher.
         */
        @JvmStatic
        fun launchIfReady(
            activity: Any?,
            counter: Any?,
            isFromRemix: Boolean,
            isFinished: Boolean,
            text: Any?
        ) {
            // A zero or positive state skips the helper entirely, and the state is read again on
            // every call.
            if (RemixStateSource.remixState() < 0) {
                // Each argument must be null or of its cast type, or a ClassCastException is
                // thrown before the helper runs.
                GifCreateByRemixHelper.createGifByRemix(
                    activity as SocialDetailAct?, counter as Ref.IntRef?, isFromRemix, isFinished,
                    text as String?
                )
            }
        }
    }
}
