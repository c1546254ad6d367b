/*
 * Callback for a zip download tied to one private avatar: whatever code or data arrives, it asks
 * the fragment to delete that avatar's old data.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatar
import com.raltanor.headportrait.downloadzip.CallBackListener

class DownloadZipCallback(val fragment: HeadManageFragment,val privateAvatar: PrivateAvatar) : CallBackListener {
    override fun CallBack(code: Int, data: Any?) {
        fragment.deleteOldData(privateAvatar)
    }
}
