/*
 * Server reply carrying the list of emoticon theme beans, empty by default.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.emoticons

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class SSEmoticonThemeBeanResult : SSBaseBeans() {
    var response: ArrayList<SSEmoticonThemeBean> = ArrayList()
}
