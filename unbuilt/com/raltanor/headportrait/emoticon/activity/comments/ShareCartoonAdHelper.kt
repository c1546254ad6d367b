package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.ShareCartoonActivity

class ShareCartoonAdHelper {
    companion object {
        // Shows an ad on the given share screen while there are pending ads.
        @JvmStatic
        fun showAdIfReady(activity: Any?) {
            // The activity is only cast when ads are pending, and then must be a non-null
            // ShareCartoonActivity.
            if (ShareCartoonAdCounter.pendingAds() > 0) {
                (activity as ShareCartoonActivity).showAd()
            }
        }
    }
}
