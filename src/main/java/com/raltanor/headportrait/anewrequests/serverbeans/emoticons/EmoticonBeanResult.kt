/*
 * Adds to SSBaseBeans a response list of emoticon packages, which stays null until set.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.emoticons

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class EmoticonBeanResult : SSBaseBeans() {
    var response: List<EmoticonPackageWithEmoticon>? = null
}
