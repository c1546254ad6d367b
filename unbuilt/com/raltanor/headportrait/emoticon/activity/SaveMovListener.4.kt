package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil

// Listens for the save result of a movie export; a failure is reported back for the activity.
class SaveMovListener(internal var activity: EmotionShareActivity?) :
    SSEmoticonSaveFormatUtil.PlatformSaveListener {

    override fun saveFail() {
        // The activity may be null here; it is passed on unchecked, with false.
        notifySaveResult(activity, false)
    }

}
