package com.raltanor.headportrait.emoticon.activity
import com.raltanor.headportrait.share.manager.ShareManager

/**
 * 描述：分享回调
 */
class ShareViewInfoListener(private val activity: ShareDetailsActivity) : ShareManager.OnShareManagerListener() {

    /**
     * One copy is shared by all listener instances, whatever the activity.
     */
    companion object {

        private val dChar = shortArrayOf(776, 788, 793, 780, 798, 791, 778, 789)
    }

}
